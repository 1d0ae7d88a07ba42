package androidx.lifecycle

import kotlinx.coroutines.g1_2

class j_2(
    lifecycle: Lifecycle,
    minState: Lifecycle.State,
    dispatchQueue: d_2,
    parentJob: g1_2
) {

    @JvmField val a: Lifecycle = lifecycle
    @JvmField val b: Lifecycle.State = minState
    @JvmField val c: d_2 = dispatchQueue
    @JvmField val d: i_2 = i_2(this, parentJob)

    init {
        // A lifecycle that is already destroyed cancels the parent job and finishes right away.
        if (lifecycle.b() == Lifecycle.State.DESTROYED) {
            parentJob.a(null)
            a()
        } else {
            lifecycle.a(d)
        }
    }

    /**
     * Removes observer d from the lifecycle, then sets b on the queue and calls its a().
     */
    fun a() {
        a.c(d)
        val c = this.c
        c.b = true
        c.a()
    }
}
