/*
 * Dismiss listener that reads WorkSpaceActivity.previewBitmap into a local and makes no other
 * change.
 */
package com.prinoro.caro.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;

public final class WorkSpaceDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Bitmap bitmap = WorkSpaceActivity.previewBitmap;
    }
}
