// Stand-in for a shrunk listener runnable that hands a delegate's result back to its worker: nothing to hand over here.
package b6

class h_2(val kind: Int, val owner: Any?, val future: Any?) : Runnable {
    override fun run() {}
}
