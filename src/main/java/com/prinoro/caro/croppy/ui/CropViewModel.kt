/*
 * Decodes the picture in two passes on a plain thread: first its size only, then at a power-of-two
 * sample size. The result is posted to bitmapResult.
 */
package com.prinoro.caro.croppy.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bitmap.ResizedBitmap

/** Loads the picture to crop, scaled down to at most [MAX_SIDE] pixels a side, off the main thread. */
class CropViewModel : ViewModel() {
    val bitmapResult = MutableLiveData<ResizedBitmap?>()

    fun loadBitmap(context: Context, uri: Uri) {
        val resolver = context.applicationContext.contentResolver
        Thread {
            val bitmap = try {
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
                var sample = 1
                // Example: 5000x3000 goes through sample 1, 2, then 4, as 1250x750 fits within
                // 2048.
                while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) sample *= 2
                resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // postValue because this runs off the main thread; a failed decode posts a
            // ResizedBitmap of null.
            bitmapResult.postValue(ResizedBitmap(bitmap))
        }.start()
    }

    companion object {
        const val MAX_SIDE = 2048
    }
}
