/*
 * Builds image URLs from the folder path and file names of content and sticker records, and
 * returns an empty string when the record has no image.
 */
package app.util

import app.support.DeviceTypeProvider
import app.support.MinSdkProvider
import com.prinoro.caro.model.Content
import com.prinoro.caro.model.DataBean

object ImageUrls {
    fun getPreviewImageUrl(data: Content.Data): String {
        val previewImage = data.preview_image
        return if (previewImage != null) {
            val parentPath: String = previewImage.folder_path
            var imageName: String = previewImage.webp
            // The webp name is preferred, and an empty webp falls back to name. In that fallback
            // case the "50pc/" variant through concat3 is used instead of concat.
            if (imageName.isEmpty()) {
                imageName = previewImage.name
            }
            if (previewImage.webp.isNotEmpty()) {
                MinSdkProvider.concat(parentPath, imageName)
            } else DeviceTypeProvider.concat3(parentPath, "50pc/", imageName)
        } else ""
    }

    fun getStickerImageUrl(data: DataBean): String {
        val stickerImage = data.sticker_image
        if (stickerImage != null) {
            val parentPath: String = stickerImage.folder_path
            var imageName = stickerImage.webp
            if (imageName.isEmpty()) {
                imageName = stickerImage.name
            }
            // Unlike previews, stickers use concat even when falling back to name.
            return MinSdkProvider.concat(parentPath, imageName)
        }
        return ""
    }
}
