/*
 * Moves the database schema from version 8 to 9 by running the 8_9.sql asset script against the
 * given database.
 */
package com.prinoro.caro.base

import android.database.sqlite.SQLiteDatabase
import com.reactiveandroid.internal.database.migration.Migration
import com.reactiveandroid.internal.utils.AssetsSqlMigration

class Migration8To9 : Migration(8, 9) {

    override fun migrate(db: SQLiteDatabase) {
        AssetsSqlMigration.executeSqlScript(db, "app_database/8_9.sql");
    }
}
