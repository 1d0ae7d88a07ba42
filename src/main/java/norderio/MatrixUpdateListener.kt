/*
 * Rebuilds matrix on every frame from the three animators' current values, then calls onFinish
 * each frame, not only at the end.
 */
package norderio

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.graphics.Matrix
import callbacks.BooleanProvider
import core.KotlinUnit

class MatrixUpdateListener(
	val matrix: Matrix,
	val scaleAnimator: ValueAnimator,
	val translateXAnimator: ValueAnimator,
	val translateYAnimator: ValueAnimator,
	val onFinish: BooleanProvider<KotlinUnit>,
): AnimatorUpdateListener {

	override fun onAnimationUpdate(animation: ValueAnimator) {
		// Resetting first means each frame maps x to scale * x + translateX, so scale 2 and
		// translate 10 send 5 to 20.
		matrix.reset()
		matrix.preScale(scaleAnimator.animatedValue as Float, scaleAnimator.animatedValue as Float)
		matrix.postTranslate(translateXAnimator.animatedValue as Float, translateYAnimator.animatedValue as Float)

		onFinish()
	}
}
