/*
 * Lock-free state machine for clause registration: state starts at STATE_REG, grows into a list of
 * registered clause objects, and ends as STATE_COMPLETED or STATE_CANCELLED. Every transition is a
 * compare-and-set on the volatile state field, retried until it succeeds.
 */
package app.select

import app.registration.Registration
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.d2_2
import kotlinx.coroutines.h_2
import kotlinx.coroutines.i_2

internal class SelectBuilderImpl<R>(
) : h_2(),
    SelectOperation<R>,
    d2_2 {

    /**
     * Cancellation replaces any state except STATE_COMPLETED, including a clause list, so later
     * tryRegister calls return 2.
     */
    override fun c(cause: Throwable?) {
        while (true) { // lock-free loop on state
            val state = STATE_UPDATER.get(this)
            if (state === STATE_COMPLETED) return // already completed normally
            if (STATE_UPDATER.compareAndSet(this, state, STATE_CANCELLED)) return // OK else retry
        }
    }

    /**
     * Selection succeeds only when tryRegister returns 1, meaning the clause was registered.
     */
    override fun trySelect(clauseObject: Any?, result: Any?): Boolean = tryRegister(clauseObject) == 1

    override fun a(registration: Registration<*>, index: Int) {

    }

    inner class SelectDisposable

    /**
     * The field must stay named state, because the updater below looks it up by that name through
     * reflection.
     */
    @Volatile
    private var state: Any? = STATE_REG

    override fun invoke(cause: Throwable?): Unit = c(cause)

    // Returns 1 when the clause got registered, 2 when cancelled and 3 when already completed.
    fun tryRegister(clauseObject: Any?): Int {
        while (true) {
            val curState = STATE_UPDATER.get(this)
            when {
                // While state is an i_2, the loop spins until it changes.
                curState is i_2 -> continue
                curState == STATE_COMPLETED || curState is SelectBuilderImpl<*>.SelectDisposable -> return 3
                curState == STATE_CANCELLED -> return 2
                curState == STATE_REG ->
                    if (STATE_UPDATER.compareAndSet(this, curState, listOf(clauseObject))) return 1

                // Appends by building a new list, for example [a] plus b gives [a, b]. A lost race
                // retries with the fresh state.
                curState is List<*> ->
                    if (STATE_UPDATER.compareAndSet(this, curState, curState + clauseObject)) return 1

                else -> throw IllegalStateException("Unexpected state: $curState")
            }
        }
    }

    companion object {
        private val STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            SelectBuilderImpl::class.java,
            Any::class.java,
            "state"
        )
    }
}
