/*
 * Dialog button listener that dismisses the clicked dialog whatever its action value; a null
 * dialog throws.
 */
package com.prinoro.caro.activity

import android.content.DialogInterface

class DismissDialogListener(val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (this.action == 0) {
            dialog!!.dismiss()
        } else {
            dialog!!.dismiss()
        }
    }
}
