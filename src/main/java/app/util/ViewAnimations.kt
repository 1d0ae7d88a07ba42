/*
 * Groups the visibility helpers. showView and hideView change visibility at once, and most alias
 * methods delegate to them. The fade methods check the current visibility, switch the view's
 * interactivity and hand the final state to listeners in this package. swapBitmapWithFade chains
 * two ObjectAnimators around a bitmap swap. The activity is used only as the Context for loading
 * tween resources.
 */
package app.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import com.prinoro.caro.R
import com.prinoro.caro.activity.WorkSpaceClickListener2
import com.prinoro.caro.views.StickerImageView

object ViewAnimations {
    fun showView(activity: AppCompatActivity?, view: View) {
        // The activity is ignored, and any exception is printed, not rethrown.
        try {
            view.visibility = 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideView(activity: AppCompatActivity?, view: View) {
        try {
            view.visibility = 8
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Fades the view out, swaps its bitmap, fades it back in and then fires the click listener
    fun swapBitmapWithFade(
        activity: AppCompatActivity?,
        siv: StickerImageView?,
        bitmap: Bitmap,
        clickListener: WorkSpaceClickListener2?
    ) {
        try {
            val animatorSet = AnimatorSet()
            val animOut: ObjectAnimator = ObjectAnimator.ofFloat(siv, View.ALPHA, 1.0f, 0.0f)
            // The fade-out lasts only 5 ms, so the swap happens almost at once. The 120 ms fade-in
            // carries the visible transition, about 125 ms in total.
            animOut.duration = 5
            // A null siv throws here; the catch below prints the error and nothing animates.
            animOut.addListener(BitmapSwapListener(siv!!, bitmap))
            animOut.interpolator = LinearInterpolator()
            val animIn = ObjectAnimator.ofFloat<View>(siv, View.ALPHA, 0.0f, 1.0f)
            animIn.duration = 120
            animIn.addListener(ClickOnAnimationEnd(clickListener, siv))
            animIn.interpolator = LinearInterpolator()
            // Playing them in sequence means the fade-in and the click start only after the bitmap
            // has been swapped.
            animatorSet.playSequentially(*arrayOf<Animator>(animOut, animIn))
            animatorSet.start()
            // This marks the view as having transient state, so the framework keeps it rather than
            // recycling it while it is animating.
            siv.setHasTransientState(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun fadeOutView(activity: AppCompatActivity?, view: View) {
        // This does nothing for views that are already INVISIBLE or GONE.
        if (view.visibility == View.VISIBLE) {
            // Interaction is disabled before the fade starts, so taps during the animation are
            // ignored.
            view.isEnabled = false
            view.isClickable = false
            view.isFocusable = false
            val fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fadeout)
            // The view goes GONE at the animation's start, not its end.
            fadeOut.setAnimationListener(HideOnAnimationStart(view))
            view.startAnimation(fadeOut)
        }
    }

    fun fadeInView(activity: AppCompatActivity?, view: View) {
        // An already visible view is left untouched and is not re-enabled.
        if (view.visibility == View.GONE || view.visibility == View.INVISIBLE) {
            view.isEnabled = true
            view.isClickable = true
            view.isFocusable = true
            val fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fadein)
            fadeIn.setAnimationListener(ShowOnAnimationStart(view))
            view.startAnimation(fadeIn)
        }
    }

    fun fadeInAndHide(activity: AppCompatActivity?, view: View, viewTintOpacityBack: View) {
        // The same guard applies as in fadeInView.
        if (view.visibility == View.GONE || view.visibility == View.INVISIBLE) {
            view.isEnabled = true
            view.isClickable = true
            view.isFocusable = true
            val fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fadein)
            fadeIn.setAnimationListener(ShowOnAnimationStartAlt(view))
            view.startAnimation(fadeIn)
        }
        // The tint view is hidden whatever branch ran, even if the view was already visible.
        viewTintOpacityBack.visibility = View.GONE
    }

    /**
     * These aliases do no animation: each one sets visibility immediately through showView or
     * hideView.
     */
    fun slideIn(a: AppCompatActivity?, v: View) = showView(a, v)
    fun animateIn(a: AppCompatActivity?, v: View) = showView(a, v)
    fun fadeIn(a: AppCompatActivity?, v: View) = showView(a, v)
    fun showWithAnimation(a: AppCompatActivity?, v: View) = showView(a, v)
    /**
     * also runs after showView returns, so v is shown before other becomes GONE.
     */
    fun slideInLayout(a: AppCompatActivity?, v: View, other: View) = showView(a, v).also { other.visibility = View.GONE }
    fun animatePanel(a: AppCompatActivity?, v: View, other: View) = slideInLayout(a, v, other)
    fun animateLayout(a: AppCompatActivity?, v: View, other: View) = slideInLayout(a, v, other)
    fun slideOutView(a: AppCompatActivity?, v: View) = hideView(a, v)
    fun animateView(a: AppCompatActivity?, v: View) = hideView(a, v)
    fun animate(a: AppCompatActivity?, v: View) = hideView(a, v)
    fun animateHide(a: AppCompatActivity?, v: View) = hideView(a, v)
    fun hide(a: AppCompatActivity?, v: View) = hideView(a, v)
    fun shrinkView(a: AppCompatActivity?, v: View) = hideView(a, v)
    fun animateOut(a: AppCompatActivity?, v: View) = hideView(a, v)
    fun fadeOut(a: AppCompatActivity?, v: View) = hideView(a, v)
    fun hideWithAnimation(a: AppCompatActivity?, v: View) = hideView(a, v)
    /**
     * This mirrors slideInLayout: v is hidden first, then other becomes VISIBLE.
     */
    fun animateHideWith(a: AppCompatActivity?, v: View, other: View) = hideView(a, v).also { other.visibility = View.VISIBLE }
}
