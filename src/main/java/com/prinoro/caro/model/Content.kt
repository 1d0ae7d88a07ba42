/*
 * Models the template list response: Content holds the count and the Data rows, and each Data
 * carries its preview images, zip and fonts. Data crosses Parcels by writing itself whole as a
 * Serializable, so every object it holds must be Serializable too. PreviewImage and Zip store
 * folder_path raw and resolve it through RetrofitHelper on every read.
 */
package com.prinoro.caro.model

import android.os.Parcel
import android.os.Parcelable
import com.prinoro.caro.api.RetrofitHelper
import java.io.Serializable

/** Templates as the API lists them (popular, favourites, a pack's templates). */
class Content(val count: Int, val data: ArrayList<Data>) : Serializable {
    /** One template; AppConstants.emptyData builds one through this constructor (parameters without val/var are the API fields nothing reads). */
    class Data(
        var id: Int, category_id: Int, var paid: Int, var pro: Int, var lock: Int, sort: Int,
        status: Int, featured: Int, home_featured: Int, var viewType: Int, var adapterPosition: Int,
        is_video: Int, duration: Int, var name: String, width: Int, height: Int,
        tags: String, pages: Int, var ratio: String, new_tag: Int, trending: Int,
        var frames: String, downloads: Int, views: Int, var photos: String?, likes: Int,
        created_at: String, shares: Int, sub_category_id: Int, var updated_at: String,
        var preview_image: PreviewImage?, var preview_image_2: PreviewImage?, var preview_image_3: PreviewImage?,
        var preview_image_4: PreviewImage?, var preview_image_5: PreviewImage?, var preview_image_6: PreviewImage?,
        var preview_image_7: PreviewImage?, var preview_image_8: PreviewImage?, var preview_image_9: PreviewImage?,
        var preview_image_10: PreviewImage?, title: String, text_count: Int, photo_count: Int,
        sticker_count: Int, shape_count: Int, frame_count: Int, logo_count: Int,
        font_count: Int, bg_count: Int, video_count: Int, bg_color: String, music: Int,
        music_name: String, favorite: Int, deleted_at: String?, var subcategories: Subcategory?,
        featured_sort: Int, val zip: Zip?, var fonts: ArrayList<FontData>?, mimetype: String
    ) : Serializable, Parcelable {
        /**
         * No special objects such as file descriptors are written, so the content flags are 0.
         */
        override fun describeContents() = 0
        // Callers hand a template to the editor as a Parcelable: it travels as its serialized form.
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)
        /**
         * Android looks up the companion named CREATOR. createFromParcel casts the Serializable
         * read back to Data, so it only reads parcels written by writeToParcel.
         */
        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(source: Parcel) = source.readSerializable() as Data
            override fun newArray(size: Int) = arrayOfNulls<Data>(size)
        }

        /**
         * Every field becomes 0, an empty string or null. The preview images, subcategories, zip
         * and fonts are null, while photos, name, ratio and the other strings are empty.
         */
        constructor() : this(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, 0, "", 0, "", 0,
            0, "", 0, 0, "", 0, "", 0, 0, "", null, null, null, null, null, null, null, null, null, null, "",
            0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, "", 0, null, null, 0, null, null, "")

        class PreviewImage(val files: Files, folder_path: String, val mimetype: String?, val name: String,
            val webp: String) : Serializable {
            /** The shipped data names paths under the backend; they resolve against its address. */
            val folder_path = folder_path
                get() = RetrofitHelper.resolve(field)
        }

        class Files(val original: originalTemplate) : Serializable
    }

    class Zip(folder_path: String, val name: String) : Serializable {
        /**
         * Each read calls RetrofitHelper.resolve again on the stored raw value; the resolved
         * string is not cached.
         */
        val folder_path = folder_path
            get() = RetrofitHelper.resolve(field)
    }
}
