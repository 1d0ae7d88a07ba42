/*
 * Handles a dialog button press. Action 0 cancels the dialog, and every other action dismisses it
 * directly.
 */
package com.prinoro.caro.activity;

import android.content.DialogInterface;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogButtonClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        switch (action) {
            case 0:
                int requestCode = FontsActivity.requestCode;
                if (dialogInterface != null) {
                    // Calling cancel rather than dismiss makes any registered OnCancelListener run
                    // before the dialog closes.
                    dialogInterface.cancel();
                    return;
                }
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
