/*
 * Runnable that, when run, only reads WorkSpaceActivity.previewBitmap into a local.
 */
package com.prinoro.caro.activity;

import android.graphics.Bitmap;

public final class WorkSpaceClearRunnable implements Runnable {
    @Override
    public final void run() {
        Bitmap bitmap = WorkSpaceActivity.previewBitmap;
    }
}
