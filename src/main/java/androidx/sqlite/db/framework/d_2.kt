package androidx.sqlite.db.framework

import android.database.sqlite.SQLiteStatement

import sqlite.ExecutableStatement

/**
 * d is also passed to c_2, so binds and executes act on one statement.
 */
class d_2(val d: SQLiteStatement) :
    c_2(d), ExecutableStatement {
    override fun executeInsert(): Long = d.executeInsert()

    override fun executeUpdateDelete(): Int = d.executeUpdateDelete()
}
