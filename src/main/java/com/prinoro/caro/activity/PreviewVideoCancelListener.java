/*
 * When a dialog is cancelled, reads PreviewVideoActivity.requestCode and then dismisses the dialog
 * if the interface is non-null.
 */
package com.prinoro.caro.activity;

import android.content.DialogInterface;

public final class PreviewVideoCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int requestCode = PreviewVideoActivity.requestCode;
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
