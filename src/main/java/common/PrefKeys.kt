package common

// Preference keys of the install-referrer report.
object PrefKeys {
    const val REFERRER_SAVED = "REFERRER_SAVED"
    const val USER_ID = "USER_ID"
}
