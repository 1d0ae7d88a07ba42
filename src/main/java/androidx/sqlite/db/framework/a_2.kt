/*
 * Adapts a four-argument function into a SQLiteDatabase.CursorFactory, so a lambda can build the
 * cursor each time the database runs a query.
 */
package androidx.sqlite.db.framework

import android.database.Cursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery

private typealias ItemActionListener = Function4<SQLiteDatabase?, SQLiteCursorDriver?, String?, SQLiteQuery?, Any?>

class a_2(
    val a: ItemActionListener
) : SQLiteDatabase.CursorFactory {
    override fun newCursor(
        db: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?
    ): Cursor? {
        // The function returns Any?, so its result is cast: null passes through as a null cursor,
        // and any other non-Cursor value throws ClassCastException.
        return a.invoke(db, masterQuery, editTable, query) as Cursor?
    }
}
