/*
 * Makes a dialog close on the back key (code 4) and consume every key event, since true is
 * returned for all key codes.
 */
package com.prinoro.caro.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class PreviewVideoKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        int requestCode = PreviewVideoActivity.requestCode;
        if (keyCode == 4) {
            dialogInterface.dismiss();
            return true;
        }
        return true;
    }
}
