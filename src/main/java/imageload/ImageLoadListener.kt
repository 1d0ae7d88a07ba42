package imageload

import com.bumptech.glide.load.engine.GlideException

/** Told when one image load ends. */
interface ImageLoadListener<T> {
    fun onResourceReady(resource: T)
    fun onLoadFailed(e: GlideException)
}
