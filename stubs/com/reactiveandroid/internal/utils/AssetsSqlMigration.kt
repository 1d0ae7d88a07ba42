// Stand-in for ReActiveAndroid (not served): runs the ';'-separated SQL statements of an assets file ("--" lines are comments).
package com.reactiveandroid.internal.utils

import android.database.sqlite.SQLiteDatabase
import com.reactiveandroid.ReActiveAndroid

object AssetsSqlMigration {
    @JvmStatic
    fun executeSqlScript(db: SQLiteDatabase?, file: String) {
        val sql = ReActiveAndroid.context.assets.open(file).bufferedReader().use { it.readText() }
        sql.lines().filterNot { it.trim().startsWith("--") }.joinToString("\n").split(';')
            .map { it.trim() }.filter { it.isNotEmpty() }.forEach { db!!.execSQL(it) }
    }
}
