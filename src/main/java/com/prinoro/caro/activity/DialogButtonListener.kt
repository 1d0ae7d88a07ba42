package com.prinoro.caro.activity

import android.content.DialogInterface
import android.view.View
import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator

/** Buttons of the video export dialog: kind 1 opens the premium offer, others only close it. */
class DialogButtonListener(val dialog: DialogInterface, val activity: PreviewVideoActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        if (kind == 1) RelaunchCoordinator.a(activity, "Video Preview", -1)
    }
}
