package app.main.core.base

import android.content.Context
import app.main.core.utils.AppConstants

/** The signed-in user's values kept on the device. */
class SessionStore(context: Context) {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)
    fun get(key: String): String? = prefs.getString(key, null)
    fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()
}

class MembershipInfo(val linkUrl: String)

/** The membership link is the one the session holds, else the store's subscription page of this app. */
class UserSession(store: SessionStore, packageName: String) {
    val membershipInfo: MembershipInfo? = MembershipInfo(
        store.get(AppConstants.SESSION_MEMBERSHIP_LINK_KEY) ?: (AppConstants.MANAGE_SUBSCRIPTIONS_URL + "?package=" + packageName))
}
