package app.dispatch

import app.ui.PaletteAdapter2

// Kind 14: after a palette name is committed, the name field gives up its focus.
class DelayedRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        (target as PaletteAdapter2.PaletteViewHolder).binding.nameEditText.clearFocus()
    }
}
