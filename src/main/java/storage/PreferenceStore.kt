package storage

import android.content.Context
import app.util.PrefsStore

// The same preferences file as PrefsStore, under the setter names MyApplication's callers use.
class PreferenceStore(context: Context) : PrefsStore(context) {
    fun setString(key: String, value: String) = putString(key, value)
    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)
    fun setInt(value: Int, key: String) = putInt(value, key)
    fun isEnabled(key: String) = getBoolean(key)
    fun getLong(key: String): Long = getContext().getSharedPreferences(prefsName, 0).getLong(key, 0L)
}
