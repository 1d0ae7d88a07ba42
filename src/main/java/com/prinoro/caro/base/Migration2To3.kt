/*
 * Moves the database schema from version 2 to 3 by running the 2_3.sql asset script against the
 * given database.
 */
package com.prinoro.caro.base

import android.database.sqlite.SQLiteDatabase
import com.reactiveandroid.internal.database.migration.Migration
import com.reactiveandroid.internal.utils.AssetsSqlMigration

class Migration2To3 : Migration(2, 3) {
    override fun migrate(database: SQLiteDatabase) {
        AssetsSqlMigration.executeSqlScript(database, "app_database/2_3.sql");
    }
}
