/*
 * Derives a stable per-device identifier by hashing the Wi-Fi MAC address and then ANDROID_ID with
 * SHA-256, then turning that digest into a name-based UUID string. The same inputs always give the
 * same identifier.
 */
package app.util

import android.content.Context
import android.net.wifi.WifiManager
import android.provider.Settings
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

object DeviceUuid {
    // Name-based UUID from the SHA-256 of the Wi-Fi MAC address and ANDROID_ID
    fun getDeviceId(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService("wifi") as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        var macAddr = wifiInfo.macAddress
        // If the MAC is missing, a fixed constant is hashed instead, so the identifier then
        // depends only on ANDROID_ID.
        if (macAddr == null) {
            macAddr = "000000000000"
        }
        var androidId: String = (Settings.Secure.getString(
            context.contentResolver,
            "android_id"
        )) ?: "0000000000000000"
        val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
        digest.reset()
        // The update order matters: MAC bytes and then ANDROID_ID bytes, both UTF-8; swapping them
        // changes the identifier.
        digest.update(macAddr.toByteArray(charset("UTF-8")))
        digest.update(androidId.toByteArray(charset("UTF-8")))
        // nameUUIDFromBytes MD5-hashes the 32-byte digest into a version-3 UUID.
        val uuid = UUID.nameUUIDFromBytes(digest.digest()).toString()
        return uuid.lowercase(Locale.getDefault())
    }
}
