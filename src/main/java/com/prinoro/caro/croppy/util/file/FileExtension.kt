/*
 * Pairs each output file suffix with the bitmap compression format it uses.
 */
package com.prinoro.caro.croppy.util.file

import android.graphics.Bitmap

enum class FileExtension(val fileExtensionName: String, val compressFormat: Bitmap.CompressFormat) {
    PNG("png", Bitmap.CompressFormat.PNG),
    JPEG("jpg", Bitmap.CompressFormat.JPEG)
}
