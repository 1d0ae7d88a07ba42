/*
 * Moves the database schema from version 5 to 6 by running the 5_6.sql asset script against the
 * given database.
 */
package com.prinoro.caro.base

import android.database.sqlite.SQLiteDatabase
import com.reactiveandroid.internal.database.migration.Migration
import com.reactiveandroid.internal.utils.AssetsSqlMigration

class Migration5To6 : Migration(5, 6) {

    override fun migrate(db: SQLiteDatabase) {
        AssetsSqlMigration.executeSqlScript(db, "app_database/5_6.sql");
    }
}
