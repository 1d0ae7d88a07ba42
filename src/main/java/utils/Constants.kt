package utils

// Preference keys; the language and device id keys are the ones App writes (app.util.AppConstants).
object Constants {
    const val LANGUAGE_CODE = "DEFAULT_LANGUAGE"
    const val LANGUAGE_NAME = "DEFAULT_LANGUAGE_NAME"
    const val DEVICE_ID = "ANDROID_DEVICE_TOKEN"
    const val KEY_DEVICE_TOKEN = DEVICE_ID
    const val IS_NEW_INSTALL = "IS_NEW_INSTALL"
    const val LAUNCH_COUNT = "LAUNCH_COUNT"
    const val UPDATE_SHOWN_COUNT = "UPDATE_SHOWN_COUNT"
    const val COUNTRY_CODE = "COUNTRY_CODE"
    const val IS_PREMIUM = "IS_PREMIUM"
    const val ELAPSED_TIME = "ELAPSED_TIME"
    const val PLAYER_ID = "PLAYER_ID"
}
