/*
 * Per-frame listener whose type picks the action: 0 passes target as an AnimatableRectF to
 * callback, and any other type invalidates the parent of callback as a View.
 */
package norderio

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.view.View
import callbacks.ResultCallback
import com.prinoro.caro.croppy.util.model.AnimatableRectF

class RectUpdateListener(
	val type: Int,
	val callback: Any?,
	val target: Any?,
): AnimatorUpdateListener {

	override fun onAnimationUpdate(animation: ValueAnimator) {
		when(type) {
			0 -> (callback as ResultCallback<AnimatableRectF>).invoke(target as AnimatableRectF)
			else -> ((callback as View).parent as View).invalidate()
		}
	}
}
