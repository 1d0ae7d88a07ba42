/*
 * Triggers a save from PreviewVideoActivity. Action 0 is debounced through the shared
 * AppUtils.lastClickTime and then picks a save path. Code 1 and any other code call saveVideo
 * directly and leave the flags untouched.
 */
package com.prinoro.caro.activity;

import android.os.SystemClock;

import app.util.AppUtils;

public final class PreviewVideoRunnable implements Runnable {
    public final int action;
    public final PreviewVideoActivity previewVideoActivity;

    public PreviewVideoRunnable(PreviewVideoActivity previewVideoActivity, int action) {
        this.action = action;
        this.previewVideoActivity = previewVideoActivity;
    }

    @Override
    public final void run() {
        int action = this.action;
        PreviewVideoActivity previewVideoActivity = this.previewVideoActivity;
        switch (action) {
            case 0: {
                int requestCode = PreviewVideoActivity.requestCode;
                // Ignore calls that follow the previous click within 350 ms
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) {
                    return;
                }
                AppUtils.lastClickTime = SystemClock.elapsedRealtime();
                // If isPremium() is false and WorkSpaceActivity.isVideoTemplate is set, only
                // isProcessing is cleared and saveFromWorkSpace runs, with isQueued left as it
                // was.
                if (!PreviewVideoActivity.isPremium()) {
                    if (WorkSpaceActivity.isVideoTemplate) {
                        previewVideoActivity.isProcessing = false;
                        previewVideoActivity.saveFromWorkSpace();
                        return;
                    }
                    // If isPremium() is false and the template is not a video template, both flags
                    // are cleared and saveVideo runs.
                    previewVideoActivity.isQueued = false;
                    previewVideoActivity.isProcessing = false;
                    previewVideoActivity.saveVideo();
                    return;
                }
                // If isPremium() is true, both flags are cleared and savePremium runs instead of
                // saveVideo.
                previewVideoActivity.isQueued = false;
                previewVideoActivity.isProcessing = false;
                previewVideoActivity.savePremium();
                return;
            }
            case 1: {
                int requestCode = PreviewVideoActivity.requestCode;
                previewVideoActivity.saveVideo();
                return;
            }
            default: {
                int requestCode = PreviewVideoActivity.requestCode;
                previewVideoActivity.saveVideo();
                return;
            }
        }
    }
}
