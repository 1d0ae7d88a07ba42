/*
 * Wraps a deferred in a completer-backed future, whose outcome is filled in by a completion
 * callback registered on the deferred. If registering the callback throws, the future fails with
 * that exception.
 */
package androidx.privacysandbox.ads.adservices.java.internal

import futures.CompleterFuture
import kotlinx.coroutines.g0_2

object b_2 {

  /** Adapts the given deferred into a listenable future. */
  @JvmStatic
  fun <T> a(deferred: g0_2<T>): CompleterFuture<T> {
    val completer = androidx.concurrent.futures.a_2<T>()
    val future = CompleterFuture<T>(completer)
    completer.b = future
    completer.a = a_2::class.java
    return try {
      deferred.O(`CoroutineAdapterKt$asListenableFuture$1$1`(completer, deferred))
      completer.a = "Deferred.asListenableFuture"
      future
    } catch (e: Exception) {
      future.delegate.setException(e)
      future
    }
  }
}
