/*
 * Dispatches coroutine blocks through the immediate main dispatcher, except in one case: when that
 * dispatcher's r0 is false for the context, and e has flag a set and flag b clear, the block is
 * queued in e and drained at once. A full queue throws.
 */
package androidx.lifecycle

import dispatch.MainDispatcherHolder

class x_2 : kotlinx.coroutines.y_2() {
  @JvmField val e: d_2 = d_2()

  override fun p0(context: kotlin.coroutines.d_2, block: Runnable) {
      val e = this.e
      // Static read kept for its class initialization.
      val initTrigger = kotlinx.coroutines.n0_2.a
      val immediate = MainDispatcherHolder.dispatcher.s0()
      if (!immediate.r0(context) && !e.b && e.a) {
          if (!e.d.offer(block)) {
              throw IllegalStateException("cannot enqueue any more runnables")
          }
          e.a()
          return
      }
      immediate.p0(context, androidx.appcompat.app.y_2(1, e, block))
  }

  override fun r0(context: kotlin.coroutines.d_2): Boolean {
      val initTrigger = kotlinx.coroutines.n0_2.a
      if (MainDispatcherHolder.dispatcher.s0().r0(context)) return true
      val e = this.e
      // Returns true only when e.a is set and e.b is clear.
      return !(e.b || !e.a)
  }
}
