package com.prinoro.caro.activity

class DialogDismissListener(private val mode: Int, private val dialog: android.content.DialogInterface? = null) :
    android.content.DialogInterface.OnClickListener, android.view.View.OnClickListener {
    // A view's tap (the video dialog's close button) dismisses the dialog the listener was made with.
    constructor(holder: Any?, dialog: android.content.DialogInterface, activity: Any?, mode: Int) : this(mode, dialog)
    override fun onClick(v: android.view.View?) = onClick(dialog, 0)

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
