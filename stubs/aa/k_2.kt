// Stand-in for a shrunk Kotlin collections helper: a one-item list.
package aa

object k_2 { @JvmStatic fun z(item: Any?): List<Any?> = listOf(item) }
