/*
 * Adapts a BaseActivity to a (String) -> Unit callback and ignores the String. Kind 0 opens an
 * image document picker through a LogosActivity launcher. Every other kind posts a
 * PreviewVideoFallbackRunnable to a PreviewVideoActivity's UI thread.
 */
package com.prinoro.caro.activity

import android.content.Intent
import com.prinoro.caro.base.BaseActivity

class ActivityInvokeHandler(
    val target: BaseActivity,
    val kind: Int
) : (String) -> Unit {
    override fun invoke(result: String) {
        when (kind) {
            0 -> {
                val activity = target as LogosActivity
                activity.pickImageLauncher.launch(
                    Intent("android.intent.action.OPEN_DOCUMENT")
                        .setType("image/*")
                        .addFlags(
                            1 or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                )
            }
            else -> {
                val activity = target as PreviewVideoActivity
                activity.runOnUiThread(PreviewVideoFallbackRunnable(activity, 1))
            }
        }
    }
}
