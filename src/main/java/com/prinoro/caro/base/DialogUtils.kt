package com.prinoro.caro.base

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

// A yes/no alert as the list screens ask it (delete a logo): BaseActivity.showDialog under the name they call.
object DialogUtils {
    @JvmStatic
    fun showAlertDialog(
        activity: Activity, title: String, message: String, positive: String, negative: String,
        onPositive: DialogInterface.OnClickListener?, onNegative: DialogInterface.OnClickListener?, mask: Int
    ): AlertDialog = BaseActivity.showDialog(activity, title, message, positive, negative, onPositive, onNegative, mask)
}
