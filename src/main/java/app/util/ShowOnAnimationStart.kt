/*
 * Makes the view VISIBLE when the animation starts, so a fade-in can be drawn from its first
 * frame. The other callbacks are empty.
 */
package app.util

import android.view.View
import android.view.animation.Animation

class ShowOnAnimationStart(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        this.view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animation?) {

    }

    override fun onAnimationRepeat(animation: Animation?) {

    }
}
