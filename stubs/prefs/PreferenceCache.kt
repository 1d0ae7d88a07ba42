// Stand-in for Firebase Performance's device cache: the shared preferences it opens lazily.
package prefs

import android.content.SharedPreferences

class PreferenceCache { @JvmField var sharedPreferences: SharedPreferences? = null }
