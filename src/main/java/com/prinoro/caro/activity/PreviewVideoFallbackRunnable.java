/*
 * Starts a video save on PreviewVideoActivity. Action 0 calls saveVideo as is, while any other
 * value first clears isQueued and isProcessing.
 */
package com.prinoro.caro.activity;

public final class PreviewVideoFallbackRunnable implements Runnable {
    public final int action;
    public final PreviewVideoActivity previewVideoActivity;

    public PreviewVideoFallbackRunnable(PreviewVideoActivity previewVideoActivity, int action) {
        this.action = action;
        this.previewVideoActivity = previewVideoActivity;
    }

    @Override
    public final void run() {
        int action = this.action;
        PreviewVideoActivity previewVideoActivity = this.previewVideoActivity;
        switch (action) {
            case 0:
                int requestCode = PreviewVideoActivity.requestCode;
                previewVideoActivity.saveVideo();
                return;
            default:
                // Both flags are cleared before the call, so saveVideo sees no queued or
                // in-progress save left from an earlier attempt.
                previewVideoActivity.isQueued = false;
                previewVideoActivity.isProcessing = false;
                previewVideoActivity.saveVideo();
                return;
        }
    }
}
