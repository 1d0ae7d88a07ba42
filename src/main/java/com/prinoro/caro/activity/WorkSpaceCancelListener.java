/*
 * When a dialog is cancelled, reads WorkSpaceActivity.previewBitmap into a local and dismisses the
 * dialog if the interface is non-null.
 */
package com.prinoro.caro.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;

public final class WorkSpaceCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Bitmap bitmap = WorkSpaceActivity.previewBitmap;
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
