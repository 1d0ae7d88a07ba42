/*
 * Holds a prefixed log tag and the three SQLite companion-file suffixes: journal, shared memory
 * and write-ahead log.
 */
package androidx.work.impl

object u_2 {
    @JvmField
    val TAG: String

    @JvmField
    val SUFFIXES: Array<String> = arrayOf("-journal", "-shm", "-wal")

    init {
        TAG = androidx.work.Logger.tagWithPrefix("WrkDbPathHelper")
    }
}
