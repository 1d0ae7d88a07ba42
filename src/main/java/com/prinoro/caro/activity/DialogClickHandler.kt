/*
 * Handles a dialog button press for one of three host screens, chosen by actionId. Each branch
 * casts the host to the activity type it expects, so a mismatched pairing throws
 * ClassCastException. Id 0 opens this app's page in system settings, id 1 closes the dialog and
 * shows the preview again, and any other id clears the shared TemplateState and finishes the
 * workspace.
 */
package com.prinoro.caro.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.prinoro.caro.base.BaseActivity
import com.telriro.premiumhelper.c_2
import com.telriro.premiumhelper.f_2
import app.util.TemplateState

class DialogClickHandler(private val host: BaseActivity, private val actionId: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (actionId) {
            0 -> {
                val context: Context = host as FontsActivity
                f_2.a_2.a().g()
                // Builds a package: URI from the context's own package name, which the application
                // details settings screen uses to choose the app it shows.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                dialog?.cancel()
            }
            1 -> {
                val prev = host as com.prinoro.caro.activity.PreviewActivity
                dialog!!.dismiss()
                prev.setPreviewVisible(true)
            }
            else -> {
                val ws = host as com.prinoro.caro.activity.WorkSpaceActivity
                dialog!!.dismiss()
                // Clears template selection before finishing, so the next workspace session starts
                // at index -1 with an empty id and an empty path list.
                TemplateState.reset()
                TemplateState.selectedIndex = -1
                TemplateState.templateId = ""
                TemplateState.pathList.clear()
                val hostActivity = ws.currentActivity()
                if (!c_2.c()) {
                    c_2.a_2.a(hostActivity)
                }
                ws.finish()
            }
        }
    }
}
