// Stand-in for the premium-helper SDK's logger: writes to logcat.
package logging

object Logger { @JvmStatic fun debug(message: String) { android.util.Log.d("PremiumHelper", message) } }
