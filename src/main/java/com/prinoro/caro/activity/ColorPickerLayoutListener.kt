/*
 * Moves the workspace color picker's selector once, after the picker's first layout pass, to a
 * point offset from the horizontal scroll view's scroll position.
 */
package com.prinoro.caro.activity

class ColorPickerLayoutListener(
    private val activity: WorkSpaceActivity
) : android.view.ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val workspaceActivity = activity
        // Removing itself first makes this run only once.
        workspaceActivity.binding.colorPickerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        
        val displayMetrics = android.util.DisplayMetrics()
        workspaceActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        
        // E.g. scrollX 40 and a max scroll amount of 300 give x = 340.
        workspaceActivity.binding.colorPickerView.moveSelector(1,
            workspaceActivity.binding.horizontalScrollView.getScrollX() + workspaceActivity.binding.horizontalScrollView.getMaxScrollAmount(),
            workspaceActivity.binding.horizontalScrollView.getScrollY() + workspaceActivity.binding.horizontalScrollView.getMaxScrollAmount())
    }
}
