package norderio

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.view.View
import androidx.appcompat.app.`e0_2$c`
import callbacks.ResultCallback
import com.prinoro.caro.croppy.util.model.AnimatableRectF

/**
 * Type 0 hands target to callback on each frame. Any other type only invalidates a parent view.
 */
class RectUpdateListener(
	val type: Int,
	val callback: Any?,
	val target: Any?,
): AnimatorUpdateListener {

	override fun onAnimationUpdate(animation: ValueAnimator) {
		when(type) {
			0 -> (callback as ResultCallback<AnimatableRectF>).invoke(target as AnimatableRectF)
			else -> ((callback as `e0_2$c`).`this$0`.d.parent as View).invalidate()
		}
	}
}
