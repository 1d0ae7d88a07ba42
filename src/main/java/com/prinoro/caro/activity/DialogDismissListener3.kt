package com.prinoro.caro.activity

import android.content.DialogInterface

/**
 * param kind: 0=FontsActivity cancel, 1=PreviewVideoActivity dismiss,
 *             2=WorkSpaceActivity dismiss, other=no action
 */
class DialogDismissListener3(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            // cancel() also fires the dialog's cancel listener, unlike dismiss() in the other
            // branches. Only this branch tolerates a null dialog.
            0 -> { dialog?.cancel() }
            1 -> { dialog!!.dismiss() }
            2 -> { dialog!!.dismiss() }
            else -> { }
        }
    }
}
