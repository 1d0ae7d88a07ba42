/*
 * Handles two kinds of clicks in PreviewVideoActivity. Type 0 applies the selected index: it moves
 * the timeline offset, reloads the items and writes the selection into the shared ConfigLimits
 * fields. Other types either request premium through an ActivityResultCallback, which later posts
 * PreviewVideoRunnable, or show a two-button dialog.
 */
package com.prinoro.caro.activity

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinoro.caro.R
import com.prinoro.caro.base.App
import com.telriro.premiumhelper.c_2
import config.ConfigLimits
import databinding.FragmentTabsBinding

class PreviewClickListener(
    val activity: PreviewVideoActivity,
    val type: Int
) : View.OnClickListener {
    
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val index = activity.selectedIndex
                // The offset comes from the selected index plus that index's start offset. Index 4
                // gives 5400 / 4 - 1 = 1349, plus startOffsets[4].
                activity.offset = (5400 / index - 1).toFloat() + activity.startOffsets[index.toInt()]
                activity.setMode(1)
                // The timeline is cleared, then given an empty list and then activity.items, both
                // with the new offset.
                activity.binding.timeline.clear()
                activity.binding.timeline.setItems(java.util.ArrayList(), activity.offset)
                activity.binding.timeline.setItems(activity.items, activity.offset)
                // These are global values read elsewhere. The ratio array is picked by the RATIO
                // string: "1:1" and "4:5" have their own arrays, and any other ratio falls back to
                // defaultValues, all indexed by selectedIndex.
                ConfigLimits.maxCount = 10
                ConfigLimits.title = activity.titles[activity.selectedIndex.toInt()]
                val filterClass = activity.filters[activity.selectedIndex.toInt()].javaClass
                ConfigLimits.ratioValue =
                    if (activity.RATIO == "1:1") activity.ratio11Values[activity.selectedIndex.toInt()]
                    else if (activity.RATIO == "4:5") activity.ratio45Values[activity.selectedIndex.toInt()]
                    else activity.defaultValues[activity.selectedIndex.toInt()]
            }
            else -> {
                val requestCode = PreviewVideoActivity.REQUEST_CODE
                App.Companion.getInstance()
                // When c_2.c() returns true, the premium request runs and no dialog is shown.
                if (c_2.c()) {
                    activity.requirePremium(ActivityResultCallback(activity, 0))
                } else {
                    try {
                        // The dialog is shown before its button, cancel and key listeners are
                        // attached. The first button runs DialogButtonListener type 1 and the
                        // second runs ActionClickListener2 type 0.
                        val dialogBuilder = AlertDialog.Builder(activity.activityContext(), R.style.CaroAlertDialog)
                        val dialogBinding = FragmentTabsBinding.inflate(activity.activityContext().getLayoutInflater())
                        dialogBuilder.setView(dialogBinding.root as ConstraintLayout)
                        val dialog = dialogBuilder.create()
                        dialog.show()
                        (dialogBinding.firstButton as AppCompatTextView).setOnClickListener(DialogButtonListener(dialog, activity, 1))
                        (dialogBinding.secondButton as AppCompatTextView).setOnClickListener(ActionClickListener2(dialog, activity, 0))
                        dialog.setOnCancelListener(PreviewVideoCancelListener())
                        dialog.setOnKeyListener(PreviewVideoKeyListener())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
