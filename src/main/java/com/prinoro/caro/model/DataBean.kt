package com.prinoro.caro.model

import com.prinoro.caro.enums.AdapterItemTypes
import java.io.Serializable

/** A sticker, background or sticker category of the API; [sticker_image] is its picture. */
class DataBean : Serializable {
    var id = 0
    var name = ""
    var color = false
    var paid = 0
    var pro = 0
    var lock = 0
    var bg_color: String? = null
    var sticker_image: StickerImage? = null
    var elementcategories: ArrayList<DataBean> = ArrayList()
    @Transient var viewType = AdapterItemTypes.TYPE_STICKER
    @Transient var adapterPosition = -1

    class StickerImage : Serializable {
        var folder_path = ""
        var name = ""
        var webp = ""
        var mimetype = ""
    }
}
