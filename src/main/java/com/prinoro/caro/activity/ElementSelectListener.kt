/*
 * Click handler that makes one element view the workspace's only selection and switches the
 * editing controls to it. It first ignores taps on the view that is already selected. It then
 * clears every other selection slot and records the element as an object selection. Finally it
 * refreshes the panels and scrolls the colour list to the element's colour.
 */
package com.prinoro.caro.activity

import android.view.View
import com.prinoro.caro.enums.ElementType
import com.prinoro.caro.views.ElementView
import org.json.JSONException

class ElementSelectListener(
    val activity: WorkSpaceActivity, val element: ElementView
) : View.OnClickListener {
    override fun onClick(v: View) {
        val workSpace = activity
        val elementView = element
        try {
            // Tapping the element that is already selected does nothing
            if (workSpace.selectedView != null && workSpace.selectedView!!.tag == v.tag) {
                return
            }
            // Captures whether an object was already the selected type before the switch, and
            // passes it on to showEditPanel.
            val objectElement = workSpace.selectedType === ElementType.OBJ
            // Clearing all other slots keeps only one kind of selection active at a time.
            workSpace.selectedTextView = null
            workSpace.selectedShape = null
            workSpace.selectedImage = null
            workSpace.selectedSticker = null
            workSpace.selectedFrame = null
            workSpace.selectedBackground = null
            workSpace.selectedType = ElementType.OBJ
            workSpace.selectedView = elementView
            val iColorName = workSpace.colorAdapter!!.selectColor(elementView.colorName)

            workSpace.updateControls()
            workSpace.refreshElementState()
            workSpace.showEditPanel(2, objectElement)
            workSpace.resetTools(-1)
            // The text layout gets the same layout params object as the selected view, so it takes
            // that view's size and position.
            workSpace.binding.textRelativeLayout.layoutParams = workSpace.selectedView!!.layoutParams
            workSpace.binding.textRelativeLayout.visibility = View.VISIBLE
            workSpace.binding.gradientRecyclerView.smoothScrollToPosition(if (iColorName != -1) iColorName else 0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
