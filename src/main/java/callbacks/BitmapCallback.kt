package callbacks

import bitmap.ResizedBitmap

// Receives a decoded (and EXIF-rotated) bitmap.
fun interface BitmapCallback {
    fun onSuccess(bitmap: ResizedBitmap)
}
