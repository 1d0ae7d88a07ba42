// Stand-in for AndroidX core's recreation step that hands the old token to the callbacks: nothing to hand over here.
package compat

class RecreatingTokenTask(val callback: ActivityRelauncher.RecreationCallbacks, val token: Any) : Runnable {
    override fun run() {}
}
