package com.prinoro.caro.activity

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/** The action of the sticker screen's offline snackbar (put on it by the snackbar's [callback]): it closes the snackbar. */
class SnackbarActionListener(private val callback: BaseTransientBottomBar.BaseCallback<Snackbar>) : View.OnClickListener {
    override fun onClick(v: View) {
        var context: Context? = v.context
        while (context is ContextWrapper && context !is StickersActivity) context = context.baseContext
        (context as? StickersActivity)?.snackbar?.dismiss()
    }
}
