// Stand-in for a shrunk AppCompat-package multiplexer runnable used to hand a queued perf event to the transport: sends nothing.
package androidx.appcompat.app

class y_2(val kind: Int, val owner: Any?, val event: Any?) : Runnable {
    override fun run() {}
}
