// Stand-in for the premium-helper SDK's settings preferences (shrunk fields): open-settings texts and click throttling.
package com.telriro.premiumhelper.ui.preferences.common

import android.content.Context
import androidx.preference.Preference

class OpenSettingsPreference(context: Context) : Preference(context) {
    @JvmField var P: String? = null
    @JvmField var Q: String? = null
    @JvmField var R: String? = null
}

open class SafeClickPreference(context: Context) : Preference(context) { @JvmField var O = 0L }
