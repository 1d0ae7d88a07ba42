/*
 * Serves two workspace taps, with the mode fixed by the public constructor used: the AlertDialog
 * one gives mode 0, the ShapeImageView one mode 1, and onClick casts target back to that type.
 * Mode 0 closes the dialog and may start a reset; mode 1 makes the tapped shape the selected
 * element.
 */
package com.prinoro.caro.activity

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.prinoro.caro.enums.ElementType
import com.prinoro.caro.enums.SubPanelType
import com.prinoro.caro.views.ShapeImageView
import app.util.FileStorage

class WorkSpaceOptionClickListener private constructor(
    private val mode: Int,
    private val target: android.view.KeyEvent.Callback?,
    private val workSpace: WorkSpaceActivity
) : android.view.View.OnClickListener {

    constructor(
        target: AlertDialog,
        workSpace: WorkSpaceActivity
    ) : this(0, target, workSpace)

    constructor(
        workSpace: WorkSpaceActivity,
        target: ShapeImageView
    ) : this(1, target, workSpace)

    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                val dialog = target as AlertDialog
                dialog.dismiss()
                val blankTemplatePaperModels = WorkSpaceActivity.currentFrame
                // currentFrame must be non-null here; the reset runs when its blank flag is 1 or
                // FileStorage.templateExists finds templateName, otherwise the dialog just closes.
                if (blankTemplatePaperModels!!.blank == 1 || FileStorage.templateExists(
                        workSpace.getActivity(),
                        WorkSpaceActivity.templateName
                    )
                ) {
                    val workSpace = workSpace
                    workSpace.isResetRequested = true
                    workSpace.binding.resetImage.visibility = View.VISIBLE
                    workSpace.executeTask(WorkSpaceActionTask(workSpace, 1))
                }
            }
            else -> {
                val shapeImageView = target as ShapeImageView
                val workspace = workSpace
                // Read before elementType is overwritten, so updatePanel learns whether a STRO
                // element was already active; e.g. a shape tap right after another shape tap
                // passes true.
                val isImagePath = (workspace.elementType == ElementType.STRO)
                workspace.selectedShapeView = shapeImageView
                workspace.elementType = ElementType.STRO
                workspace.updatePanel(2, isImagePath)
                workspace.updateSelection(-1)
                if (workspace.binding.textRelativeLayout.visibility == View.VISIBLE) {
                    workspace.binding.textRelativeLayout.visibility = View.GONE
                }
                workspace.bottomPanelAdapter.selectItem(0)
                // Only when a COLOR sub-panel exists is panel 3 refreshed and WorkSpaceTask mode 5
                // posted on emojiPanelLayout 120 ms later.
                if (workspace.hasSubPanel(SubPanelType.COLOR)) {
                    WorkSpaceActivity.refreshPanel(3, workspace)
                    workspace.binding.emojiPanelLayout.postDelayed(
                        WorkSpaceTask(5, workspace),
                        120
                    )
                }
            }
        }
    }
}
