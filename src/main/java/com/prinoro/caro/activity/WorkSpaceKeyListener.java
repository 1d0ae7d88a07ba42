/*
 * Dismisses a dialog on the back key (code 4) and returns true for every key, so no key event
 * reaches the dialog's default handling.
 */
package com.prinoro.caro.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;

public final class WorkSpaceKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        Bitmap bitmap = WorkSpaceActivity.previewBitmap;
        if (keyCode != 4) {
            return true;
        }
        dialogInterface.dismiss();
        return true;
    }
}
