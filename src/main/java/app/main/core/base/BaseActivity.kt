/*
 * Gives subclasses a connectivity check and session access. A broadcast receiver, registered in
 * onResume and removed in onPause, calls onInternetChanged with the current online state. onResume
 * also calls it once directly, so subclasses start from a fresh value. The session store is
 * created lazily and shared, while each userSession call builds a new UserSession from it.
 */
package app.main.core.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity

/** Base of the app-core screens: connectivity callback and the user's session. */
open class BaseActivity : AppCompatActivity() {
    var isInternetAvailable = true
    var lastInternetState = true
    private val session by lazy { SessionStore(this) }

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = onInternetChanged(online())
    }

    /**
     * Any failure while querying the connectivity service reports offline instead of throwing.
     */
    fun online(): Boolean = try {
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
    } catch (e: Exception) {
        false
    }

    fun currentActivity(): BaseActivity? = this
    fun sessionStore(): SessionStore = session
    fun userSession(): UserSession = UserSession(session, packageName)

    open fun onInternetChanged(isConnect: Boolean) {}

    override fun onResume() {
        super.onResume()
        @Suppress("DEPRECATION")
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // From API 33, registerReceiver takes an export flag; earlier versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(networkReceiver, filter)
        onInternetChanged(online())
    }

    override fun onPause() {
        // Pairs with the registration in onResume, so exactly one registration exists while the
        // screen is resumed.
        unregisterReceiver(networkReceiver)
        super.onPause()
    }
}
