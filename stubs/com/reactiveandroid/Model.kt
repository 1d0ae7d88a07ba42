// Stand-in for ReActiveAndroid (not served): the model base class; save() inserts or updates its row, delete() removes it.
package com.reactiveandroid

import com.reactiveandroid.internal.TableInfo

abstract class Model {
    fun save() {
        val t = TableInfo.of(javaClass)
        val id = t.id(this)
        val values = t.values(this)
        val db = ReActiveAndroid.database(javaClass)
        if (id > 0 && db.update(t.name, values, "id=?", arrayOf(id.toString())) > 0) return
        if (id > 0) values.put("id", id)
        t.setId(this, db.insertOrThrow(t.name, null, values))
    }

    fun delete() {
        val t = TableInfo.of(javaClass)
        ReActiveAndroid.database(javaClass).delete(t.name, "id=?", arrayOf(t.id(this).toString()))
    }
}
