/*
 * Moves the database schema from version 9 to 10 by running the 9_10.sql asset script against the
 * given database.
 */
package com.prinoro.caro.base

import android.database.sqlite.SQLiteDatabase
import com.reactiveandroid.internal.database.migration.Migration
import com.reactiveandroid.internal.utils.AssetsSqlMigration

class Migration9To10 : Migration(9, 10) {

    override fun migrate(db: SQLiteDatabase) {
        AssetsSqlMigration.executeSqlScript(db, "app_database/9_10.sql");
    }
}
