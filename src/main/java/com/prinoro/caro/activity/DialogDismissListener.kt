package com.prinoro.caro.activity

class DialogDismissListener(private val mode: Int) : android.content.DialogInterface.OnClickListener {

    override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
        when (mode) {
            // Only mode 0 accepts a null dialog. Every other mode throws when it is null.
            0 -> dialog?.dismiss()
            1 -> dialog!!.dismiss()
            2 -> dialog!!.dismiss()
            else -> dialog!!.dismiss()
        }
    }
}
