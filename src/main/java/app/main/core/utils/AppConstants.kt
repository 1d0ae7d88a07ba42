/*
 * Compile-time strings shared across the app: the billing licence key, the pages for terms,
 * privacy and subscription management, the broadcast actions for restored connectivity and
 * purchase updates, and two session preference keys.
 */
package app.main.core.utils

object AppConstants {
    /** Placeholder, not a Play licence key: nothing accepts it as one. */
    const val BILLING_LICENSE_KEY = "NOT-A-LICENSE-KEY"
    const val TERMS_OF_USE_URL = "https://www.example.com/terms"
    const val PRIVACY_POLICY_URL = "https://www.example.com/privacy"
    const val MANAGE_SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions"
    const val ACTION_CONNECTIVITY_RESTORED = "com.scroll.post.for.instagram.panorama.caro.ACTION_CHECK_INTERNET"
    const val ACTION_PURCHASE_UPDATED = "com.scroll.post.for.instagram.panorama.caro.ACTION_UPDATE_PURCHASED"
    const val SESSION_USER_ID_KEY = "session_user_id"
    const val SESSION_MEMBERSHIP_LINK_KEY = "session_membership_link"
}
