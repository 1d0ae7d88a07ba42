// Stand-in for the premium-helper SDK's debug logger: writes to logcat.
package logging

object DebugLog { @JvmStatic fun log(message: String) { android.util.Log.d("PremiumHelper", message) } }
