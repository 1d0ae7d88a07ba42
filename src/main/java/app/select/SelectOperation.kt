/*
 * Contract for attempting a selection with a descriptor and a result, returning whether it
 * succeeded.
 */
package app.select

interface SelectOperation<R> {
    public fun trySelect(desc: Any?, result: Any?): Boolean
}
