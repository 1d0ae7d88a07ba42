/*
 * Closes a Material bottom sheet when a view is clicked. The action code given at construction
 * selects a branch, but 0 and every other value do the same work: each reads a static request
 * code, from FontsActivity or from LogosActivity, and then dismisses the sheet.
 */
package com.prinoro.caro.activity;

import android.view.View;

public final class BottomSheetClickListener implements View.OnClickListener {
    public final int action;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public BottomSheetClickListener(com.google.android.material.bottomsheet.BottomSheetDialog sheet, int action) {
        this.action = action;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        com.google.android.material.bottomsheet.BottomSheetDialog sheet = this.sheet;
        switch (action) {
            case 0: {
                int requestCode = FontsActivity.requestCode;
                try {
                    // The sheet is dismissed only while it is showing, so a click on a sheet that
                    // is already closed does nothing. Any exception from the dialog is printed and
                    // swallowed, so the click cannot crash the activity.
                    if (sheet.isShowing()) {
                        sheet.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            default: {
                int requestCode = LogosActivity.requestCode;
                try {
                    if (sheet.isShowing()) {
                        sheet.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
