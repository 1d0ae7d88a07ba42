/*
 * For user drags only, finds the first text view in the shared WorkSpaceActivity.textViewList
 * whose tag string matches the selected view's tag, and sets its line spacing.
 */
package com.prinoro.caro.activity

import android.widget.SeekBar

class LineSpacingSeekListener(val activity: WorkSpaceActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {
        if (b) {
            if (activity.selectedView != null) {
                for (i in 0 until WorkSpaceActivity.textViewList.size) {
                    if (WorkSpaceActivity.textViewList[i].tag.toString() == activity.selectedView!!.tag.toString()) {
                        // Progress is offset by 20, so progress 0 gives -20 and progress 20 gives
                        // 0.
                        WorkSpaceActivity.textViewList[i].setLineSpacing(progress - 20)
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
