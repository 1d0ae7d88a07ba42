/*
 * On each system connectivity broadcast it checks the active network and sends app-local
 * broadcasts: both state actions every time, and the restored action as well when online.
 */
package utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import app.main.core.utils.AppConstants

/** Turns the system's connectivity changes into the app's own broadcasts. */
open class BaseConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val online = try {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
        } catch (e: Exception) {
            // Any failure while reading the network state counts as offline.
            false
        }
        val actions = mutableSetOf(Constants.ACTION_NETWORK_STATE, Constants.ACTION_CONNECTIVITY)
        if (online) actions.add(AppConstants.ACTION_CONNECTIVITY_RESTORED)
        // setPackage keeps each broadcast inside this app.
        for (action in actions) context.sendBroadcast(Intent(action).setPackage(context.packageName))
    }
}
