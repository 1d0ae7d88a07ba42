/*
 * Dispatches a dialog click by kind, casting target to the type that kind expects, so a mismatched
 * kind throws ClassCastException. The preview branch dismisses the dialog before its debounce
 * check, so even a dropped click closes it.
 */
package com.prinoro.caro.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import com.prinoro.caro.base.BaseActivity
import com.vungle.ads.internal.presenter.NativeAdPresenter
import app.util.AppUtils

/**
* param kind: 0=PreviewActivity openEditor or openPreview, 1=NativeAdPresenter,
*             other=BaseActivity open the app's settings page
*/
class DialogActionListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val act = target as PreviewActivity
                dialog!!.dismiss()
                // The debounce uses the shared AppUtils.lastClickTime: after a click recorded at
                // 1000 ms, a click at 1200 ms is dropped, while one at 1400 ms proceeds and
                // records 1400.
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    // The companion flag is read at click time, so its current value picks the
                    // action.
                    if (WorkSpaceActivity.isFullscreen) {
                        act.openEditor()
                    } else {
                        act.openPreview(false)
                    }
                }
            }
            1 -> {
                NativeAdPresenter.a(target as NativeAdPresenter, dialog, which)
            }
            else -> {
                val act = target as BaseActivity
                // Any Throwable from launching settings, or from the call after it, is caught into
                // a Result, so onClick never throws; that call is skipped if the launch fails.
                try {
                    act.startActivity(Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:${act.packageName}")
                    ))
                    com.telriro.premiumhelper.f_2.a().g()
                    Result.success(Unit)
                } catch (th: Throwable) {
                    Result.failure<Unit>(th)
                }
            }
        }
    }
}
