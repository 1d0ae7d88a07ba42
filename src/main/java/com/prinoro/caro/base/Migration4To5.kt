/*
 * Moves the database schema from version 4 to 5 by running the 4_5.sql asset script against the
 * given database.
 */
package com.prinoro.caro.base

import android.database.sqlite.SQLiteDatabase
import com.reactiveandroid.internal.database.migration.Migration
import com.reactiveandroid.internal.utils.AssetsSqlMigration

class Migration4To5 : Migration(4, 5) {

    override fun migrate(db: SQLiteDatabase) {
        AssetsSqlMigration.executeSqlScript(db, "app_database/4_5.sql");
    }
}
