/*
 * Holds the app-wide constant names. All broadcast actions share one private prefix, and some keys
 * are aliases, so two names read the same stored value.
 */
package utils

// Preference keys, purchase products and broadcast actions; the language and device id keys are the ones App writes.
object Constants {
    const val LANGUAGE_CODE = "DEFAULT_LANGUAGE"
    const val LANGUAGE_NAME = "DEFAULT_LANGUAGE_NAME"
    const val DEVICE_ID = "ANDROID_DEVICE_TOKEN"
    /**
     * Alias of DEVICE_ID, so both names read and write one stored token.
     */
    const val KEY_DEVICE_TOKEN = DEVICE_ID
    const val IS_NEW_INSTALL = "IS_NEW_INSTALL"
    const val LAUNCH_COUNT = "LAUNCH_COUNT"
    const val UPDATE_SHOWN_COUNT = "UPDATE_SHOWN_COUNT"
    const val COUNTRY_CODE = "COUNTRY_CODE"
    const val IS_PREMIUM = "IS_PREMIUM"
    /**
     * Alias of IS_PREMIUM, so premium state lives under a single key.
     */
    const val KEY_IS_PRO = IS_PREMIUM
    const val ELAPSED_TIME = "ELAPSED_TIME"
    const val PLAYER_ID = "PLAYER_ID"
    const val SUPPORT_EMAIL = "SUPPORT_EMAIL"
    const val USER_ID_KEY = "USER_ID"
    const val PURCHASE_DATE = "PURCHASE_DATE"
    const val KEY_SUB_END_DATE = "SUB_END_DATE"
    const val PREF_IS_FORCE_SHOW = "IS_FORCE_SHOW"

    /**
     * Product ids for the three standard plans; the offer ids below match them one to one.
     */
    const val SKU_MONTHLY = "caro_premium_monthly"
    const val SKU_YEARLY = "caro_premium_yearly"
    const val SKU_LIFETIME = "caro_premium_lifetime"
    const val SKU_OFFER_MONTHLY = "caro_offer_monthly"
    const val SKU_OFFER_YEARLY = "caro_offer_yearly"
    const val SKU_OFFER_LIFETIME = "caro_offer_lifetime"
    // Plans on the purchase screen: "yl" yearly + lifetime, "ym" yearly + monthly, "ml" monthly + lifetime.
    var variant = "yl"
    const val PRO_URL_BASE = "https://www.example.com/pro"
    const val URL_PURCHASE_WEB = "https://www.example.com/purchase"

    /**
     * Each action below is this prefix followed by its own suffix.
     */
    private const val ACTION = "com.scroll.post.for.instagram.panorama.caro."
    /**
     * Here and on the next line the constant name differs from its suffix, so match on the
     * constant rather than the string.
     */
    const val ACTION_PRO_STATUS_CHANGED = ACTION + "ACTION_PREMIUM_PURCHASED"
    const val ACTION_PURCHASE_UPDATED = ACTION + "ACTION_UPDATE_PURCHASED"
    const val ACTION_CONNECTIVITY = ACTION + "ACTION_CONNECTIVITY"
    const val ACTION_NETWORK_STATE = ACTION + "ACTION_NETWORK_STATE"
    const val ACTION_CLOSE_PRO = ACTION + "ACTION_CLOSE_PRO"
    const val ACTION_PURCHASE_COMPLETE = ACTION + "ACTION_PURCHASE_COMPLETE"
    const val ACTION_PURCHASE_FROM_WHERE = ACTION + "ACTION_PURCHASE_FROM_WHERE"
    const val ACTION_PURCHASE_REFRESH = ACTION + "ACTION_PURCHASE_REFRESH"
    const val ACTION_PURCHASE_TRACK = ACTION + "ACTION_PURCHASE_TRACK"
    const val ACTION_RESTORE_PURCHASE = ACTION + "ACTION_RESTORE_PURCHASE"
    const val ACTION_RESTORE_PURCHASES = ACTION + "ACTION_RESTORE_PURCHASES"
    const val ACTION_UPDATE_PRO_UI = ACTION + "ACTION_UPDATE_PRO_UI"
}
