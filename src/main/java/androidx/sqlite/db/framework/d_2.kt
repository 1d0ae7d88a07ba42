/*
 * Adds execution to the c_2 binding wrapper for a framework SQLiteStatement; because d is also
 * handed to c_2, binding and execution both act on one statement object.
 */
package androidx.sqlite.db.framework

import android.database.sqlite.SQLiteStatement

import androidx.sqlite.db.SupportSQLiteStatement as ExecutableStatement

class d_2(val d: SQLiteStatement) :
    c_2(d), ExecutableStatement {
    override fun executeInsert(): Long = d.executeInsert()

    override fun executeUpdateDelete(): Int = d.executeUpdateDelete()

    override fun execute() = d.execute()

    override fun simpleQueryForLong(): Long = d.simpleQueryForLong()

    override fun simpleQueryForString(): String? = d.simpleQueryForString()
}
