// Stand-in for ReActiveAndroid (not served): the context and the databases that ReActiveAndroid.init opens.
package com.reactiveandroid

import android.content.Context
import com.reactiveandroid.internal.database.DatabaseConfig

class ReActiveConfig private constructor(internal val context: Context, internal val databaseConfigs: List<DatabaseConfig>) {
    class Builder(private val context: Context) {
        private val configs = ArrayList<DatabaseConfig>()
        fun addDatabaseConfigs(vararg configs: DatabaseConfig) = apply { this.configs += configs }
        fun build() = ReActiveConfig(context.applicationContext ?: context, configs)
    }
}
