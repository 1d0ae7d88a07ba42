/*
 * Animates a Matrix from its own scale and translation to those of a target over 300 ms, writing
 * each frame back into from through MatrixUpdateListener. Both functions go through the shared
 * valuesBuffer, so each value is taken out right after its getValues call.
 */
package norderio

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.Matrix.MSCALE_X
import android.graphics.Matrix.MTRANS_X
import android.graphics.Matrix.MTRANS_Y
import android.view.animation.AccelerateDecelerateInterpolator
import callbacks.BooleanProvider
import core.KotlinUnit

@JvmField
val valuesBuffer = FloatArray(9)


fun animateMatrix(from: Matrix, to: Matrix, onFinish: BooleanProvider<KotlinUnit>) {
	from.getValues(valuesBuffer)
	// Only MSCALE_X is read; the listener applies it to both axes and ignores skew.
	val previousScale = valuesBuffer[MSCALE_X]

	to.getValues(valuesBuffer)
	val targetScale = valuesBuffer[MSCALE_X]

	val scaleAnimator = ValueAnimator.ofFloat(previousScale, targetScale)

	from.getValues(valuesBuffer)
	val previousTranslateX = valuesBuffer[MTRANS_X]

	to.getValues(valuesBuffer)
	val targetTranslateX = valuesBuffer[MTRANS_X]

	val translateXAnimator = ValueAnimator.ofFloat(previousTranslateX, targetTranslateX)

	from.getValues(valuesBuffer)
	val previousTranslateY = valuesBuffer[MTRANS_Y]

	to.getValues(valuesBuffer)
	val targetTranslateY = valuesBuffer[MTRANS_Y]

	val translateYAnimator = ValueAnimator.ofFloat(previousTranslateY, targetTranslateY)

	val listener = MatrixUpdateListener(from, scaleAnimator, translateXAnimator, translateYAnimator, onFinish)
	// One listener on the Y animator is enough: all three run together with one duration, and it
	// reads all three each frame.
	translateYAnimator.addUpdateListener(listener)

	val animator = AnimatorSet()
	animator.playTogether(scaleAnimator, translateXAnimator, translateYAnimator)
	animator.interpolator = AccelerateDecelerateInterpolator()
	animator.duration = 300

	animator.start()

}

fun copyMatrix(from: Matrix): Matrix {
	from.getValues(valuesBuffer)
	val m = Matrix()
	m.setValues(valuesBuffer)
	return m
}
