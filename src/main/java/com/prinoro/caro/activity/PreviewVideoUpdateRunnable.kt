package com.prinoro.caro.activity

/** Mode 1 starts the export once the rewarded ad has been watched; other modes update the screen. */
class PreviewVideoUpdateRunnable(val activity: PreviewVideoActivity, val mode: Int) : Runnable {
    override fun run() {
        if (mode == 1) {
            activity.isQueued = false
            activity.isProcessing = false
            activity.saveVideo()
        } else {
            PreviewVideoUpdater(activity, mode).run()
        }
    }
}
