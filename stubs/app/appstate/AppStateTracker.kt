// Stand-in for Firebase Performance's app-state monitor (shrunk into app.appstate): keeps its subscribers.
package app.appstate

import java.lang.ref.WeakReference

class AppStateTracker {
    @JvmField val subscribers: MutableSet<WeakReference<*>> = HashSet()

    companion object {
        private val instance = AppStateTracker()
        @JvmStatic fun getInstance() = instance
    }
}
