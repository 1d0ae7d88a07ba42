/*
 * Runs one of three actions chosen by kind, casting target and the argument to the types that
 * branch expects. A cast that does not match throws. Kind 0 redraws a CropView, kind 1 turns a
 * type projection into text, and any other kind passes a permissions result to a MediaActivity.
 */
package app.ui.callbacks

import android.graphics.RectF
import com.prinoro.caro.croppy.cropview.CropView
import com.prinoro.caro.gallerymodule.MediaActivity
import com.telriro.permissions.MultiplePermissionsRequester
import kotlin.reflect.KVariance

/**
 * Runs one of several callbacks against [target], picked by [kind].
 */
class DispatchFunction(val target: Any, val kind: Int) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (kind) {
            0 -> {
                val view = target as CropView
                val rect = p1 as RectF
                view.invalidate()
                view.applyRectangleFix()
                return Unit
            }

            1 -> {
                // Formats a type projection as "*", "T", "in T" or "out T"
                val proj = p1 as kotlin.reflect.KTypeProjection
                val variance = proj.variance
                val type = proj.type
                // A star projection has no variance, so it is written as "*" without reading its
                // type.
                if (variance == null) return "*"

                val kc = type.toString()

                return when (variance) {
                    KVariance.INVARIANT -> kc
                    KVariance.IN -> "in $kc"
                    KVariance.OUT -> "out $kc"
                }
            }

            else -> {
                val activity = target as MediaActivity
                val permissions = p1 as MultiplePermissionsRequester
                // The permissions object is cast but not passed on; the activity is only notified.
                activity.onPermissionsResult()
                return Unit
            }
        }
    }
}
