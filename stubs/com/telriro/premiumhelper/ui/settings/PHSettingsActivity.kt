// Stand-in for the premium-helper SDK's settings screen: the SDK can't be had, so it closes at once.
package com.telriro.premiumhelper.ui.settings

import android.app.Activity
import android.os.Bundle

class PHSettingsActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState); finish() }
}
