/*
 * Robolectric tests for three graphics helpers: MatrixUpdateListener, copyMatrix and
 * BitmapScaler.scaleBitmap. Each test drives a helper directly with fixed inputs and checks the
 * exact numbers that come out. The listener is fed a scale animator and two translation animators,
 * and it must both rebuild the matrix and call its frame callback.
 */
package norderio

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Matrix
import app.util.BitmapScaler
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MatrixAnimationTest {
    @Test fun updateRebuildsMatrixFromScaleAndTranslation() {
        val matrix = Matrix().apply { setRotate(45f) }
        val scale = ValueAnimator.ofFloat(1f, 2f).apply { setCurrentFraction(1f) }
        val tx = ValueAnimator.ofFloat(0f, 10f).apply { setCurrentFraction(1f) }
        val ty = ValueAnimator.ofFloat(0f, 20f).apply { setCurrentFraction(1f) }
        var frames = 0
        MatrixUpdateListener(matrix, scale, tx, ty) { frames++ }.onAnimationUpdate(ty)
        val v = FloatArray(9).also { matrix.getValues(it) }
        // At fraction 1 the animators hold 2, 10 and 20, which gives scale 2 and translation (10,
        // 20). The expected values keep nothing of the earlier 45° rotation, so the listener
        // replaces the matrix instead of adding to it.
        assertArrayEquals(floatArrayOf(2f, 0f, 10f, 0f, 2f, 20f, 0f, 0f, 1f), v, 1e-4f)
        assertEquals(1, frames)
    }

    @Test fun copyMatrixIsEqualButSeparate() {
        val m = Matrix().apply { setScale(3f, 4f) }
        val copy = copyMatrix(m)
        assertEquals(m, copy)
        // Moving the copy must leave the original at scale (3, 4), which shows that the copy holds
        // its own values.
        copy.postTranslate(1f, 1f)
        assertEquals(Matrix().apply { setScale(3f, 4f) }, m)
    }

    @Test fun scalerShrinksByOneAndAHalfWithoutTarget() {
        val src = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888)
        // With zero target sizes, 300×150 divided by 1.5 gives 200×100.
        val out = BitmapScaler.scaleBitmap(src, 0f, 0f)
        assertEquals(listOf(200, 100), listOf(out.width, out.height))
        // With a target size given, the output takes exactly that size.
        val sized = BitmapScaler.scaleBitmap(src, 90f, 60f)
        assertEquals(listOf(90, 60), listOf(sized.width, sized.height))
    }
}
