/*
 * Forces the view to VISIBLE both when the animation starts and when it ends, so it is visible
 * throughout and stays visible after the run.
 */
package app.util

import android.view.View
import android.view.animation.Animation

class VisibleOnAnimationEnd(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        this.view.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        this.view.visibility = View.VISIBLE
    }
}
