/*
 * Reads and writes booleans, ints and strings in one private SharedPreferences file named after
 * the app package. Every call fetches the file again by name and stores it in preferences before
 * use, so that field stays null until the first call.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences

import java.util.Locale

open class PrefsStore(private val context: Context) {
    var prefsName: String = ""
    var preferences: SharedPreferences? = null

    init {
        // For package com.example.app, the file name is com_example_app.
        prefsName = context.packageName.replace("\\.".toRegex(), "_")
            .lowercase(Locale.getDefault())
    }

    fun getContext(): Context {
        return context
    }

    fun getBoolean(key: String): Boolean {
        preferences = getContext().getSharedPreferences(prefsName, 0)
        // Missing keys read as false here, as -1 for getInt and as an empty string for getString.
        return preferences!!.getBoolean(key, false)
    }

    fun getInt(key: String): Int {
        preferences = getContext().getSharedPreferences(prefsName, 0)
        return preferences!!.getInt(key, -1)
    }

    fun getString(key: String): String? {
        preferences = getContext().getSharedPreferences(prefsName, 0)
        return preferences!!.getString(key, "")
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences = getContext().getSharedPreferences(prefsName, 0)
        val edit = preferences!!.edit()
        edit.putBoolean(key, value)
        // apply updates memory at once and writes to disk in the background.
        edit.apply()
    }

    /**
     * Takes the value before the key, unlike the other setters.
     */
    fun putInt(value: Int, key: String) {
        preferences = getContext().getSharedPreferences(prefsName, 0)
        val edit = preferences!!.edit()
        edit.putInt(key, value)
        edit.apply()
    }

    fun putString(key: String, value: String) {
        preferences = getContext().getSharedPreferences(prefsName, 0)
        val edit = preferences!!.edit()
        edit.putString(key, value)
        edit.apply()
    }
}
