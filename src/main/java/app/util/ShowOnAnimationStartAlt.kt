/*
 * Behaves the same as ShowOnAnimationStart: the view becomes VISIBLE at animation start, and
 * repeat and end do nothing.
 */
package app.util

import android.view.View
import android.view.animation.Animation

class ShowOnAnimationStartAlt(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        this.view.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {}
}
