/*
 * Runs the 1_2.sql asset script to move the schema from version 1 to 2, only while the database
 * still reports version 1.
 */
package com.prinoro.caro.base

import android.database.sqlite.SQLiteDatabase
import com.reactiveandroid.internal.database.migration.Migration
import com.reactiveandroid.internal.utils.AssetsSqlMigration

class Migration1To2 : Migration(1, 2) {
    override fun migrate(database: SQLiteDatabase?) {
        if (database!!.version == 1) {
            AssetsSqlMigration.executeSqlScript(database, "app_database/1_2.sql");
        }
    }
}
