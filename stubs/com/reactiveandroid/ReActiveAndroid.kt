// Stand-in for ReActiveAndroid (not served): init opens each configured database over Android's SQLite.
package com.reactiveandroid

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.reactiveandroid.internal.DatabaseHelper
import com.reactiveandroid.internal.TableInfo

object ReActiveAndroid {
    internal lateinit var context: Context
    private val helpers = HashMap<Class<*>, DatabaseHelper>()

    @JvmStatic
    fun init(config: ReActiveConfig) = synchronized(helpers) {
        context = config.context
        helpers.values.forEach { it.close() }
        helpers.clear()
        config.databaseConfigs.forEach { helpers[it.databaseClass] = DatabaseHelper(context, it) }
    }

    internal fun database(model: Class<*>): SQLiteDatabase = synchronized(helpers) {
        (helpers[TableInfo.of(model).database] ?: error("ReActiveAndroid is not initialised for ${model.name}")).writableDatabase
    }
}
