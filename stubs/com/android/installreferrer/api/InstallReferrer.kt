// Stand-in for the Play Install Referrer library: no referrer service here, so the client is never ready.
package com.android.installreferrer.api

interface InstallReferrerStateListener {
    fun onInstallReferrerSetupFinished(responseCode: Int)
    fun onInstallReferrerServiceDisconnected()
}

class ReferrerDetails(val installReferrer: String, val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long, val googlePlayInstantParam: Boolean)

class InstallReferrerClient {
    val isReady = false
    val installReferrer: ReferrerDetails get() = throw android.os.RemoteException("no install referrer service")
    fun startConnection(listener: InstallReferrerStateListener) = listener.onInstallReferrerSetupFinished(2)
    fun endConnection() {}
}
