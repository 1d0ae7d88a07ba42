package dispatch

import com.prinoro.caro.fragment.FavoritesFragment

/** Kind 4: once the new favourites list is laid out it shows from its first row. */
class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        (target as FavoritesFragment).binding?.recyclerView?.scrollToPosition(0)
    }
}
