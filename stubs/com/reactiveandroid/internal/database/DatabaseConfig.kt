// Stand-in for ReActiveAndroid (not served): a database (@Database class), its model classes and its migrations.
package com.reactiveandroid.internal.database

import com.reactiveandroid.internal.database.migration.Migration

class DatabaseConfig private constructor(
    internal val databaseClass: Class<*>, internal val modelClasses: List<Class<*>>, internal val migrations: List<Migration>
) {
    class Builder(private val databaseClass: Class<*>) {
        private val models = ArrayList<Class<*>>()
        private val migrations = ArrayList<Migration>()
        fun addModelClasses(vararg models: Class<*>) = apply { this.models += models }
        fun addMigrations(vararg migrations: Migration) = apply { this.migrations += migrations }
        fun build() = DatabaseConfig(databaseClass, models, migrations)
    }
}
