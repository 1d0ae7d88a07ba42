/*
 * Makes the view GONE as soon as the animation starts, so it leaves the layout for the whole run.
 * Repeat and end callbacks do nothing.
 */
package app.util

import android.view.View
import android.view.animation.Animation

class HideOnAnimationStart(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        this.view.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {}
}
