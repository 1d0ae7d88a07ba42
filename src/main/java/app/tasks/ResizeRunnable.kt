package app.tasks

import app.ui.FontListAdapter

// Kind 7: fits a font row's file name into its label once the row is laid out.
class ResizeRunnable(val kind: Int, val target: Any, val text: String) : Runnable {
    override fun run() {
        (target as FontListAdapter.FontViewHolder).label.resizeText()
    }
}
