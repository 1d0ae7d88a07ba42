/*
 * Lifecycle-bound coroutine scope whose i launches the given block through a launch-when-created
 * wrapper.
 */
package androidx.lifecycle

import functions.TwoArgFunction

abstract class k_2 : kotlinx.coroutines.a0_2 {

  fun i(block: TwoArgFunction<*, *, *>) {
    kotlinx.coroutines.c0_2.c(this, null, null, `LifecycleCoroutineScope$launchWhenCreated$1`(this, block, null), 3)
  }

  abstract fun h(): Lifecycle
}
