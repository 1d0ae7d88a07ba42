/*
 * Serves three dialog actions from one class, choosing among them by actionId. host is cast to the
 * activity type that the chosen action expects, so a host of another type throws
 * ClassCastException.
 */
package com.prinoro.caro.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import app.util.AppUtils
import com.prinoro.caro.base.BaseActivity
import com.telriro.premiumhelper.f_2

class PreviewDialogClickListener(val host: BaseActivity, val actionId: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        when (actionId) {
            0 -> {
                val act0 = host as PreviewVideoActivity
                di!!.dismiss()
                // Actions 0 and 1 share the debounce in AppUtils.lastClickTime. For example,
                // clicks at 1000 ms and 1200 ms are only 200 ms apart, which is under 350, so the
                // second is ignored, although its dialog is still dismissed.
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    act0.autoPlay = false
                    act0.runOnUiThread(PreviewVideoRunnable(act0, 1))
                }
            }
            1 -> {
                val act1 = host as PreviewVideoActivity
                di!!.dismiss()
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    // Coming from the workspace, playback starts directly; otherwise a fallback
                    // runnable is queued on the UI thread.
                    if (WorkSpaceActivity.isFromWorkSpace) {
                        act1.play()
                    } else {
                        act1.runOnUiThread(PreviewVideoFallbackRunnable(act1, 0))
                    }
                }
            }
            else -> {
                // This opens the system's application details screen for this package.
                // FLAG_ACTIVITY_NEW_TASK is added before starting it, and the dialog is cancelled
                // afterwards.
                val activity = host as FontsActivity
                f_2.a_2.a().g()
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.packageName, null))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
                di?.cancel()
            }
        }
    }
}
