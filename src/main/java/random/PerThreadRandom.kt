/*
 * Each draw takes its java.util.Random from holder.get() at call time.
 */
package random

import java.util.Random

class PerThreadRandom : DelegatingRandom() {

    @JvmField
    val holder = RandomHolder()

    override val delegate: Random get() = holder.get()
}
