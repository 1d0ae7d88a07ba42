package common

import app.util.AppConstants

/** Preference keys of the install-referrer report: the flag that it was read and the device id App stores. */
object PrefKeys {
    val REFERRER_SAVED = AppConstants.keyReferralSent
    val USER_ID = AppConstants.keyAndroidDeviceToken
}
