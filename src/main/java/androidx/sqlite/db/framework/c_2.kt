/*
 * Wraps a framework SQLiteProgram behind the support-library program interface, forwarding every
 * bind, clear and close call unchanged to c.
 */
package androidx.sqlite.db.framework

import android.database.sqlite.SQLiteProgram

import androidx.sqlite.db.SupportSQLiteProgram as BindableProgram

/**
 * Shared implementations for [SQLiteProgram] and [SQLiteStatement].
 */
open class c_2(
    val c: SQLiteProgram
) : BindableProgram {
    /**
     * Indexes are passed straight through, so callers use SQLite's 1-based parameter numbering,
     * not 0-based positions.
     */
    override fun bindString(index: Int, value: String) = c.bindString(index, value)

    override fun bindLong(index: Int, value: Long) = c.bindLong(index, value)

    override fun bindBlob(index: Int, value: ByteArray) = c.bindBlob(index, value)

    override fun close() = c.close()

    override fun clearBindings() = c.clearBindings()

    override fun bindNull(index: Int) = c.bindNull(index)

    override fun bindDouble(index: Int, value: Double) = c.bindDouble(index, value)
}
