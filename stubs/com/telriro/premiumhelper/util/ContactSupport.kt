// Stand-in for the premium-helper SDK's contact-support helper: writes an e-mail to the given address through the device's mail app.
package com.telriro.premiumhelper.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

object ContactSupport {
    @JvmStatic fun d(activity: Activity, email: String, subject: String?) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")).putExtra(Intent.EXTRA_SUBJECT, subject)
        activity.startActivity(Intent.createChooser(intent, subject))
    }
}
