package com.prinoro.caro.activity

import com.prinoro.caro.R
import com.prinoro.caro.base.App
import com.prinoro.caro.base.BaseActivity

/**
 * Reorders palettes in place and keeps the adapter in step with each move.
 */
class ColorPaletteActions(override val activity: ColorPaletteActivity) : BottomContentHost {

    /**
     * Displays a confirmation dialog for deleting a palette.
     */
    fun showConfirmDialog(index: Int, paletteId: Long) {
        // Only when the adapter exists
        if (activity.adapter != null) {
            // Nothing is shown when the adapter is null. Deletion is done by
            // PaletteDeleteListener, which receives both the id and the list index.
            BaseActivity.showDialog(
                activity,
                App.getInstance().context!!.getString(R.string.app_name),
                App.getInstance().context!!.getString(R.string.empty_msg5),
                App.getInstance().context!!.getString(R.string.yes),
                App.getInstance().context!!.getString(R.string.no),
                // Positive button
                PaletteDeleteListener(activity, paletteId, index),
                // Negative button
                DialogDismissListener(0),
                144
            )
        }
    }

    /**
     * Moves an item down in the list.
     */
    fun moveDown(index: Int) {
        // The last item cannot move down. With size 5, index 3 moves, but index 4 is ignored.
        if (activity.palettes.size - 1 > index) {
            // Swap the item at 'index' with the item at 'index + 1'
            // The `set()` call returns the element previously at the specified position
            activity.palettes[index] = activity.palettes.set(index + 1, activity.palettes[index])

            // Notify the adapter
            activity.adapter!!.notifyItemMoved(index, index + 1)

            // Post the follow-up work for the moved item
            val task = ReorderPaletteTask(index, 0, activity)
            // Posted rather than run inline, so it runs after the current event finishes and after
            // the move has been notified.
            activity.binding.recycler.post(task)
        }
    }

    /**
     * Moves an item up in the list.
     */
    fun moveUp(index: Int) {
        // Index 0 is the top and cannot move up. There is no upper bound check, so an index at or
        // beyond size throws.
        if (index > 0) {
            // Swap the item at 'index' with the item at 'index - 1'
            activity.palettes[index] = activity.palettes.set(index - 1, activity.palettes[index])

            // Notify the adapter
            activity.adapter!!.notifyItemMoved(index, index - 1)

            // Post the follow-up work for the moved item
            activity.binding.recycler.post(ListUpdateRunnable(index, 0, activity))
        }
    }
}
