package com.prinoro.caro.model

import com.prinoro.caro.enums.AdapterItemTypes
import java.io.Serializable

/** A sticker, background or cover item, with the element categories it is listed under. */
class DataBean(
    val id: Int, val name: String, val paid: Int, val pro: Int, val lock: Int, val color: Boolean,
    val bg_color: String?, val sticker_image: Image?, val elementcategories: ArrayList<DataBean>
) : Serializable {
    var viewType = AdapterItemTypes.TYPE_ITEM
    var isSelected = false

    class Image(folder_path: String, val name: String, val mimetype: String?, val webp: String) : Serializable {
        /** The shipped data names paths under the backend; they resolve against its address. */
        val folder_path = folder_path
            get() = com.prinoro.caro.api.RetrofitHelper.resolve(field)
    }
    var adapterPosition = -1
}

class AllCoverResponse(val count: Int, val data: ArrayList<DataBean>) : Serializable

/** Background subcategories (the background panel's tabs). */
class SubCatItem {
    class Response(val count: Int, val data: List<Data>)

    class Data(val id: Int, val name: String) {
        var isSelected = false
        @JvmName("select") fun setSelected(value: Boolean) { isSelected = value }
    }
}

/** The font list of the API; FontData is one font. */
class Fonts(val count: Int, val data: ArrayList<FontData>)

/** A filter group of the popular tab (ratio, frames or photos) and one value of it. */
class ApiFilterBean(val list: ArrayList<ApiFilterDataBean>, val type: Int, val title: String)

class ApiFilterDataBean(val name: String, var isSelected: Boolean, val title: String, val id: Int, val position: Int) {
    @JvmName("select") fun setSelected(value: Boolean) { isSelected = value }
}
