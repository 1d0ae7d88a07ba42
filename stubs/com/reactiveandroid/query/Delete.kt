// Stand-in for ReActiveAndroid (not served): Delete.from(T).where(..).execute() deletes the matching rows.
package com.reactiveandroid.query

import com.reactiveandroid.Model
import com.reactiveandroid.ReActiveAndroid
import com.reactiveandroid.internal.TableInfo

object Delete {
    fun from(table: Class<out Model>) = From(table)

    class From internal constructor(private val table: Class<out Model>) {
        private var where: String? = null
        private var args: Array<String>? = null

        fun where(clause: String, vararg args: Any?) = apply { where = clause; this.args = TableInfo.sqlArgs(args) }
        fun execute() = ReActiveAndroid.database(table).delete(TableInfo.of(table).name, where, args)
    }
}
