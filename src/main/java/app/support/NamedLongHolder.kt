/*
 * Pairs a name with a Long amount and carries a hash slot that starts null.
 */
package app.support

class NamedLongHolder(val name: String, val amount: Long) : ic.a_2 {
    var cachedHash: Int? = null
}
