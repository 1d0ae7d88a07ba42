/*
 * Hands out one coroutine scope per lifecycle. The scope is kept in an atomic reference on the
 * lifecycle, so later calls get the same instance.
 */
package androidx.lifecycle

import dispatch.MainDispatcherHolder
import kotlinx.coroutines.w1_2

object p_2 {

  @JvmStatic
  fun a(owner: o_2): LifecycleCoroutineScopeImpl {
    val lifecycle = owner.lifecycle
    val scopeRef = lifecycle.a_6
    // Creates the scope once; concurrent callers reuse whichever one was stored first.
    while (true) {
      val existing = scopeRef.get() as LifecycleCoroutineScopeImpl?
      if (existing != null) {
        return existing
      }
      val job = w1_2()
      // Static read kept for its class initialization.
      val initTrigger = kotlinx.coroutines.n0_2.a
      val context = MainDispatcherHolder.dispatcher.s0().b(job)
      val newScope = LifecycleCoroutineScopeImpl(lifecycle, context)
      // The inner loop retries compareAndSet only while the slot stays empty. If another caller
      // wins, the outer loop returns that caller's scope, and this one is dropped without being
      // registered.
      do {
        if (scopeRef.compareAndSet(null, newScope)) {
          val registerInitTrigger = kotlinx.coroutines.n0_2.a
          kotlinx.coroutines.c0_2.c(newScope, MainDispatcherHolder.dispatcher.s0(), null,
              `LifecycleCoroutineScopeImpl$register$1`(newScope, null), 2)
          return newScope
        }
      } while (scopeRef.get() == null)
    }
  }
}
