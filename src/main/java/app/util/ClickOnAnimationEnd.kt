/*
 * Forwards a click on the held StickerImageView to the listener once the animation ends. A
 * cancelled animation still reaches onAnimationEnd, so the click fires then too.
 */
package app.util

import android.animation.Animator
import com.prinoro.caro.activity.WorkSpaceClickListener2
import com.prinoro.caro.views.StickerImageView

class ClickOnAnimationEnd(private val clickListener: WorkSpaceClickListener2?, private val imageView: StickerImageView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        // A null listener passes the constructor but throws NullPointerException here, when the
        // animation finishes.
        this.clickListener!!.onClick(this.imageView)
    }

    override fun onAnimationCancel(animation: Animator) {

    }
}
