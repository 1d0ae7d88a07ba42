/*
 * Adapts the platform MeasurementManager's callback APIs into suspend functions. getStatus,
 * registerTrigger and registerSource each suspend in a cancellable coroutine. Each hands the
 * manager an executor that runs the callback directly on the thread that delivers it. Each then
 * resumes through an OutcomeReceiver adapter with the result, or with the error as a thrown
 * exception.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import androidx.privacysandbox.ads.adservices.topics.e_2
import androidx.privacysandbox.ads.adservices.topics.f_2
import androidx.privacysandbox.ads.adservices.topics.j_2
import java.util.concurrent.Executor
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class MeasurementApi {

    /**
     * Lint's API-level checks are suppressed, so callers must make sure MeasurementManager is
     * available on the running device.
     */
    @SuppressLint("NewApi", "ClassVerificationFailure")
    class MeasurementManagerImpl(context: Context) : MeasurementApi() {

        private val measurementManager: MeasurementManager =
            context.getSystemService(
                MeasurementManager::class.java
            )

        suspend fun updateTopics(updateTopicsRequest: DialogClickListener) {
            suspendCancellableCoroutine<Unit> {
                e_2.e()
                throw NullPointerException()
            }
        }

        suspend fun updateTopicsWithParams(updateTopicsRequest: TopicsUpdateParams) {
            suspendCancellableCoroutine<Unit> {
                f_2.e()
                throw NullPointerException()
            }
        }

        suspend fun fetchTopics(fetchTopicsRequest: TopicsFetchRequest) {
            suspendCancellableCoroutine<Unit> {
                j_2.c()
                throw NullPointerException()
            }
        }

        /**
         * No cancellation handler is registered, so cancelling the caller only ends the wait and
         * the manager is not told.
         */
        suspend fun getStatus(): Int = suspendCancellableCoroutine { continuation ->
            measurementManager.getMeasurementApiStatus(
                Executor { it.run() }, continuation.asOutcomeReceiver()
            )
        }

        suspend fun registerTrigger(trigger: Uri) {
            // The receiver's result is discarded; the function returns once the manager reports
            // success and throws on error.
            suspendCancellableCoroutine<Any> { continuation ->
                measurementManager.registerTrigger(
                    trigger, Executor { it.run() }, continuation.asOutcomeReceiver()
                )
            }
        }

        suspend fun registerSource(
            attributionSource: Uri,
            inputEvent: InputEvent?
        ) {
            // inputEvent is passed through unchanged and may be null.
            suspendCancellableCoroutine<Any> { continuation ->
                measurementManager.registerSource(
                    attributionSource,
                    inputEvent,
                    Executor { it.run() },
                    continuation.asOutcomeReceiver()
                )
            }
        }
    }
}
