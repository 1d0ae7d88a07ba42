/*
 * When the animation ends, swaps the StickerImageView's image for the held bitmap. Android also
 * calls onAnimationEnd after a cancel, so a cancelled animation still swaps the image.
 */
package app.util

import android.animation.Animator
import android.graphics.Bitmap
import com.prinoro.caro.views.StickerImageView

class BitmapSwapListener(private val imageView: StickerImageView, private val bitmap: Bitmap) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        this.imageView.setImageBitmap(null)
        this.imageView.setImageBitmap(this.bitmap)
    }

    override fun onAnimationCancel(animation: Animator) {}
}
