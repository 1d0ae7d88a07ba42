/*
 * Bumps the workspace's processedImageCount once per bitmap load, whether it succeeds or fails, so
 * the count tracks finished loads.
 */
package com.prinoro.caro.activity

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.GlideException
import imageload.ImageLoadListener

class ImageLoadCounterListener(private val activity: WorkSpaceActivity) :
    ImageLoadListener<Bitmap> {
    override fun onResourceReady(resource: Bitmap) {
        activity.processedImageCount++
    }

    override fun onLoadFailed(e: GlideException) {
        activity.processedImageCount++
    }
}
