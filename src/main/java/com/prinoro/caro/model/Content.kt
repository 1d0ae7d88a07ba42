package com.prinoro.caro.model

import java.io.Serializable

/** Templates as the API lists them (popular, favourites, a pack's templates). */
class Content(val count: Int, val data: ArrayList<Data>) : Serializable {
    /** One template; AppConstants.emptyData builds one through this constructor. */
    class Data(
        var id: Int, var category_id: Int, var paid: Int, var pro: Int, var lock: Int, var sort: Int,
        var status: Int, var featured: Int, var home_featured: Int, var viewType: Int, var adapterPosition: Int,
        var is_video: Int, var duration: Int, var name: String, var width: Int, var height: Int,
        var tags: String, var pages: Int, var ratio: String, var new_tag: Int, var trending: Int,
        var frames: String, var downloads: Int, var views: Int, var photos: String?, var likes: Int,
        var created_at: String, var shares: Int, var sub_category_id: Int, var updated_at: String,
        var preview_image: PreviewImage?, var preview_image_2: PreviewImage?, var preview_image_3: PreviewImage?,
        var preview_image_4: PreviewImage?, var preview_image_5: PreviewImage?, var preview_image_6: PreviewImage?,
        var preview_image_7: PreviewImage?, var preview_image_8: PreviewImage?, var preview_image_9: PreviewImage?,
        var preview_image_10: PreviewImage?, var title: String, var text_count: Int, var photo_count: Int,
        var sticker_count: Int, var shape_count: Int, var frame_count: Int, var logo_count: Int,
        var font_count: Int, var bg_count: Int, var video_count: Int, var bg_color: String, var music: Int,
        var music_name: String, var favorite: Int, var deleted_at: String?, var subcategories: Subcategory?,
        var featured_sort: Int, val zip: Zip?, var fonts: ArrayList<FontData>?, var mimetype: String
    ) : Serializable {
        constructor() : this(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, 0, "", 0, "", 0,
            0, "", 0, 0, "", 0, "", 0, 0, "", null, null, null, null, null, null, null, null, null, null, "",
            0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, "", 0, null, null, 0, null, null, "")

        class PreviewImage(val files: Files, val folder_path: String, val mimetype: String?, val name: String,
            val webp: String) : Serializable

        class Files(val original: originalTemplate) : Serializable
    }

    class Zip(val folder_path: String, val name: String) : Serializable
}
