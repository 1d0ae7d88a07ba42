/*
 * Only dismisses the dialog, whatever button is pressed: kind 0 skips a null dialog, while any
 * other kind throws on one.
 */
package com.prinoro.caro.activity

import android.content.DialogInterface

class DialogDismissListener2(val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, which: Int) {
        when(kind){
            0 -> {
                di?.dismiss()
            }
            1 -> {
               di!!.dismiss()
            }
            else -> {
                di!!.dismiss()
            }
        }
    }
}
