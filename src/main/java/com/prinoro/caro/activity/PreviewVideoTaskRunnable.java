/*
 * Calls PreviewVideoActivity.saveVideo whatever action code it holds. The 0 branch and the default
 * branch both read the request code and make the same call, and neither touches isQueued or
 * isProcessing. Unlike PreviewVideoFallbackRunnable, it never clears those flags first.
 */
package com.prinoro.caro.activity;

public final class PreviewVideoTaskRunnable implements Runnable {
    public final int action;
    public final PreviewVideoActivity previewVideoActivity;

    public PreviewVideoTaskRunnable(PreviewVideoActivity previewVideoActivity, int action) {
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
