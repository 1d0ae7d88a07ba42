/*
 * A Glide request listener: once a drawable is ready, it clears the ImageView's current image and
 * sets the scale type to FIT_CENTER.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageViewTarget(val imageView: ImageView) : RequestListener<Drawable> {

    override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        imageView.setImageResource(0)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // Returning false, in both callbacks, lets Glide go on to deliver the result to its target
        // as usual.
        return false
    }
}
