package app.ui

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.engine.GlideException
import imaging.LoadListener

/**
 * Failed loads leave the view unchanged. A finished load resets the view and switches it to
 * FIT_CENTER.
 */
class ImageViewTarget(val imageView: ImageView) : LoadListener<Drawable> {

    override fun onLoadFailed(exception: GlideException?) {}

    override fun onResourceReady(resource: Drawable) {
        imageView.setImageResource(0)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
    }
}
