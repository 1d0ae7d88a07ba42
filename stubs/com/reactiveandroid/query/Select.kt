// Stand-in for ReActiveAndroid (not served): Select.from(T).where(..).orderBy(..).fetch()/fetchSingle().
package com.reactiveandroid.query

import com.reactiveandroid.Model
import com.reactiveandroid.ReActiveAndroid
import com.reactiveandroid.internal.TableInfo

object Select {
    fun <T : Model> from(table: Class<T>) = From(table)

    class From<T : Model> internal constructor(private val table: Class<T>) {
        private var where: String? = null
        private var args: Array<String>? = null
        private var order: String? = null

        fun where(clause: String, vararg args: Any?) = apply { where = clause; this.args = TableInfo.sqlArgs(args) }
        fun orderBy(order: String) = apply { this.order = order }
        fun fetch(): MutableList<T> = query(null)
        fun fetchSingle(): T? = query("1").firstOrNull()

        private fun query(limit: String?): MutableList<T> {
            val info = TableInfo.of(table)
            val list = ArrayList<T>()
            ReActiveAndroid.database(table).query(info.name, null, where, args, null, null, order, limit).use { c ->
                while (c.moveToNext()) list += info.read(table, c)
            }
            return list
        }
    }
}
