/*
 * For user drags only, finds the first text view in the shared WorkSpaceActivity.textViewList
 * whose tag string equals the selected view's tag, and sets its letter spacing.
 */
package com.prinoro.caro.activity

import android.widget.SeekBar

class LetterSpacingSeekListener(val activity: WorkSpaceActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {
        if (b) {
            if (activity.selectedView != null) {
                for (i in 0 until WorkSpaceActivity.textViewList.size) {
                    if (WorkSpaceActivity.textViewList[i].tag.toString() == activity.selectedView!!.tag.toString()) {
                        // Progress is offset by 10, so progress 0 gives -10 and progress 10 gives
                        // 0.
                        WorkSpaceActivity.textViewList[i].setLatterSpacing(progress - 10)
                        break
                    }
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }
}
