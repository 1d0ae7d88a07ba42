/*
 * Runnable posted by the video preview screen, whose mode picks one of three jobs. Mode 0 shows
 * the preparing dialog and starts LoadVideosTask. Mode 1 copies download progress into that
 * dialog. Any other mode shows the dialog and reloads the player with activity.videos from
 * currentIndex.
 */
package com.prinoro.caro.activity

import android.widget.ProgressBar
import android.widget.TextView
import com.prinoro.caro.R
import config.ConfigLimits
import java.math.BigDecimal

class PreviewVideoUpdater(val activity: PreviewVideoActivity, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                activity.showProgress(activity.getString(R.string.preparing_video), true)
                activity.LoadVideosTask().execute()
            }

            1 -> {
                val activity2 = activity
                val videoState = activity2.downloadState
                if (videoState != null) {
                    val currDuration = videoState.time
                    if (currDuration > 0) {
                        // Progress is time as a rounded percentage of videoDuration × 1000. For
                        // example, a duration of 15 and a time of 7500 give 750000/15000 = 50, and
                        // 7499 gives 49.99, which rounds half up to 50. Nothing caps it, so a time
                        // past the total shows more than 100.
                        val totalDuration = ConfigLimits.videoDuration * 1000
                        val currProgress = BigDecimal(currDuration)
                                .multiply(BigDecimal(100))
                                .divide(BigDecimal(totalDuration), 0, BigDecimal.ROUND_HALF_UP)
                                .toInt()
                        val progressDialog = activity2.progressDialog
                        // An update posted before a cancel finds the dialog gone and changes nothing.
                        if (progressDialog?.isShowing() == true) {
                            val progressText = progressDialog.findViewById<TextView>(R.id.progress_text)
                            val progressBar = progressDialog.findViewById<ProgressBar>(R.id.progress)
                            progressBar.setProgress(currProgress)
                            // The digit string has no format specifiers, so String.format returns
                            // it unchanged, giving text such as "50%".
                            progressText.setText(String.format(currProgress.toString()) + "%")
                        }
                    }
                }
            }

            else -> {
                activity.showProgress(activity.getString(R.string.preparing_video), true)
                activity.binding.playerView.reset()
                activity.binding.playerView.setVideos(ArrayList(), activity.currentIndex)
                activity.binding.playerView.setVideos(activity.videos, activity.currentIndex)
            }
        }
    }
}
