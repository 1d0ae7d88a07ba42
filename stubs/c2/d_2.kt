// Stand-in for WorkManager's shrunk constraints tracker: tracks nothing, so constraints count as met.
package c2

class d_2(val trackers: Any, val callback: Any) {
    fun h(workSpecs: List<Any?>) {}
    fun f(workSpecId: String) = true
}
