/*
 * When a dialog is dismissed, closes the held AlertDialog unless less than 350 ms have passed
 * since the last recorded click. The click time is kept in AppUtils.lastClickTime, which other
 * debounced handlers share.
 */
package com.prinoro.caro.activity;

import android.content.DialogInterface;
import android.os.SystemClock;

import app.util.AppUtils;

public final class DebouncedDismissListener implements DialogInterface.OnDismissListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DebouncedDismissListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(android.content.DialogInterface dialogInterface) {
        int requestCode = StickersActivity.requestCode;
        // Ignore dismissals that follow the previous click within 350 ms
        if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) {
            return;
        }
        // Example: a stamp at 1000 ms means a dismissal at 1200 ms gives 200 < 350 and is ignored,
        // while one at 1400 ms passes.
        AppUtils.lastClickTime = SystemClock.elapsedRealtime();
        this.dialog.dismiss();
    }
}
