/*
 * Receives the media scanner's completion callback, reads PreviewVideoActivity.requestCode, and
 * ignores the scanned path and URI.
 */
package com.prinoro.caro.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class PreviewVideoScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        int requestCode = PreviewVideoActivity.requestCode;
    }
}
