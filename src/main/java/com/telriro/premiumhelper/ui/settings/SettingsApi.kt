/*
 * Gives static entry points that open the consent settings dialog and a gated secret settings
 * screen. Each one launches its work in the activity's lifecycle scope, so the work stops if the
 * activity is destroyed first.
 */
package com.telriro.premiumhelper.ui.settings

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.testy.TestyAccess
import com.telriro.premiumhelper.ui.settings.secret.PhSecretSettingsActivity
import kotlinx.coroutines.launch

public object SettingsApi {

    @JvmStatic
    public fun openCMPDialog(context: Context) {
        (context as? AppCompatActivity)?.apply {
            lifecycleScope.launch { PremiumHelper.getInstance().openCMPSettings(context as AppCompatActivity) }
        }
    }

    @JvmStatic
    public fun openSecretSettingActivity(activity: AppCompatActivity) {
        activity.lifecycleScope.launch {
            // The secret screen starts only when access is granted; otherwise the call does
            // nothing.
            if (TestyAccess.isGranted(activity)) {
                activity.startActivity(Intent(activity, PhSecretSettingsActivity::class.java))
            }
        }
    }
}
