/*
 * Click handler for the preview-video screen. Action 0 cancels a running export; any other action
 * applies the selected position to the timeline and export settings. Cancelling calls the
 * activity's hooks before and after the native cancel. Applying reads the frame value and output
 * size for the same selectedPosition from parallel activity tables into ConfigLimits.
 */
package com.prinoro.caro.activity

import android.util.Log
import android.view.View
import com.arthenica.mobileffmpeg.Config
import config.ConfigLimits
import app.util.AppConstants

class PreviewVideoClickListener(activity: PreviewVideoActivity, val action: Int) : View.OnClickListener {
    val activity: PreviewVideoActivity

    init {
        this.activity = activity
    }

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.onCancelExport()

                Log.e("cancelDownload", "ffmpegExecutionId:${activity.ffmpegExecutionId}")

                // The native cancels and the isFirstRun reset happen only when an execution id
                // exists; both the id and 0 are passed to nativeFFmpegCancel.
                activity.ffmpegExecutionId?.let { executionId ->
                    Config.nativeFFmpegCancel(executionId)
                    Config.nativeFFmpegCancel(0L)

                    AppConstants.isFirstRun = false
                }

                // Runs whether or not an execution id existed.
                activity.afterCancelExport()
            }

            else -> {
                // Division binds before subtraction: with selectedPosition 3 this is 15000 / 3 - 1
                // = 4999.
                val progressValue = (15000 / activity.selectedPosition - 1).toFloat()
                activity.scrollOffset = progressValue + activity.offsetList[activity.selectedPosition.toInt()]
                activity.updateSelection(5)
                activity.binding.timelineView.clear()
                // The timeline is given an empty list and then the real items, both with the new
                // offset.
                activity.binding.timelineView.setItems(ArrayList(), activity.scrollOffset)
                activity.binding.timelineView.setItems(activity.timelineItems, activity.scrollOffset)
                ConfigLimits.frameRate = 30
                // frameValues, previewItems and the size tables must all have an entry at
                // selectedPosition, or indexing throws.
                ConfigLimits.selectedValue = activity.frameValues[activity.selectedPosition.toInt()]
                // Fails fast when the entry for the selected position is missing
                activity.previewItems[activity.selectedPosition.toInt()]!!

                // A ratio of "1:1" uses the square sizes, "4:5" the portrait sizes, and any other
                // ratio the story sizes.
                ConfigLimits.outputSize = when {
                    activity.ratio == "1:1" -> activity.squareSizes[activity.selectedPosition.toInt()]
                    activity.ratio == "4:5" -> activity.portraitSizes[activity.selectedPosition.toInt()]
                    else -> activity.storySizes[activity.selectedPosition.toInt()]
                }
            }
        }
    }
}
