/*
 * Checks the active network on each broadcast and reports to a weakly held listener, provided both
 * the context and the listener are present. It reports twice: first whether the active network has
 * Wi-Fi or cellular transport, then a numeric network class. The second report also uses the
 * legacy NetworkInfo type and subtype to rank the connection. If listenerRef was never set or its
 * listener has been collected, nothing is reported.
 */
package app.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import network.ConnectivityHelper
import java.lang.ref.WeakReference

/**
 * Tells a weakly held listener whether a Wi-Fi or cellular network is available,
 * and which kind of network is active.
 */
class NetworkReceiver : BroadcastReceiver() {

    /**
     * Callers assign this after construction; while it is null or cleared, onReceive does no work.
     */
    var listenerRef: WeakReference<ConnectivityListener>? = null

    /**
     * Both callbacks are invoked from one onReceive call, onConnectivityChanged first.
     */
    interface ConnectivityListener {
        fun onConnectivityChanged(isOnline: Boolean)
        /**
         * type takes the 0 to 3 codes produced in onReceive.
         */
        fun onNetworkTypeChanged(type: Int)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The listener is read once, so both callbacks reach the same object even if the reference
        // is cleared between the two blocks.
        val listener = listenerRef?.get()
        if (context != null) {
            listener?.let {
                val infoHelper = ConnectivityHelper()
                infoHelper.context = context
                infoHelper.getConnectivityManager().activeNetworkInfo
                val networkHelper = ConnectivityHelper()
                networkHelper.context = context
                // This may be null when nothing is connected; getNetworkCapabilities then returns
                // null.
                val connectivityManager = networkHelper.getConnectivityManager().activeNetwork
                val capabilitiesHelper = ConnectivityHelper()
                capabilitiesHelper.context = context
                val activeNetwork =
                    capabilitiesHelper.getConnectivityManager().getNetworkCapabilities(
                        connectivityManager
                    )
                var isWifiConnected = false
                var isMobileConnected = false

                // With no capabilities both flags stay false, so offline is reported.
                if (activeNetwork != null) {
                    isWifiConnected = activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    isMobileConnected = activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                }

                // A network with neither transport, such as Ethernet alone, is reported as offline
                // here.
                it.onConnectivityChanged(isWifiConnected || isMobileConnected)
            }

            listener?.let {
                // 0 = none, 1 = slower mobile, 2 = Wi-Fi, 3 = faster mobile
                var networkType = 0
                val cm = context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
                // The legacy NetworkInfo supplies the type and subtype used for ranking. If it is
                // null, networkType stays 0 even when the capabilities show a connection.
                val activeNetwork = cm.activeNetworkInfo
                val infoHelper = ConnectivityHelper()
                infoHelper.context = context
                infoHelper.getConnectivityManager().activeNetworkInfo
                val networkHelper = ConnectivityHelper()
                networkHelper.context = context
                val que = networkHelper.getConnectivityManager().activeNetwork
                val capabilitiesHelper = ConnectivityHelper()
                capabilitiesHelper.context = context
                val cmManager =
                    capabilitiesHelper.getConnectivityManager().getNetworkCapabilities(
                        que
                    )
                var isWifiConnected = false
                var isMobileConnected = false

                if (cmManager != null) {
                    isWifiConnected = cmManager.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    isMobileConnected = cmManager.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                }

                // Ranking runs only when the capabilities show Wi-Fi or cellular; otherwise 0 is
                // sent.
                if (isWifiConnected || isMobileConnected) {
                    val activeSubtype = activeNetwork?.type
                    when {
                        // Example: Wi-Fi capabilities with an info type of TYPE_WIFI give 2.
                        activeSubtype == ConnectivityManager.TYPE_WIFI -> {
                            networkType = 2
                        }
                        activeSubtype == ConnectivityManager.TYPE_MOBILE -> {
                            // A mobile subtype in neither list, such as EDGE, leaves networkType
                            // at 0.
                            when (activeNetwork?.subtype) {
                                TelephonyManager.NETWORK_TYPE_UMTS,
                                TelephonyManager.NETWORK_TYPE_EVDO_0,
                                TelephonyManager.NETWORK_TYPE_EVDO_A,
                                TelephonyManager.NETWORK_TYPE_HSPA -> {
                                    networkType = 1
                                }
                                TelephonyManager.NETWORK_TYPE_HSDPA,
                                TelephonyManager.NETWORK_TYPE_HSUPA,
                                TelephonyManager.NETWORK_TYPE_EVDO_B,
                                TelephonyManager.NETWORK_TYPE_LTE,
                                TelephonyManager.NETWORK_TYPE_EHRPD,
                                TelephonyManager.NETWORK_TYPE_HSPAP -> {
                                    networkType = 3
                                }
                            }
                        }
                    }
                }

                // This is sent even when the value is 0, so every broadcast with a listener
                // produces a type update.
                it.onNetworkTypeChanged(networkType)
            }
        }
    }
}
