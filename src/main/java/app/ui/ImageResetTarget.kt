package app.ui

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.engine.GlideException
import k3.e_2

class ImageResetTarget(val imageView: ImageView) : e_2<Drawable> {
    override fun i(e: GlideException?) {
    }

    /**
     * Clears the image and switches to FIT_CENTER; i leaves the view unchanged.
     */
    override fun c(resource: Any) {
        imageView.setImageResource(0)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
    }
}
