/*
 * Shared UI and app helpers held in one singleton: word capitalization, font name mapping,
 * dp-to-pixel and screen-width conversion, a network check, a configured Gson factory and a click
 * throttle. Only the click throttle keeps state, in lastClickTime, which every read of
 * isClickAllowed checks and may update.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.SystemClock
import android.util.DisplayMetrics
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.prinoro.caro.base.App
import java.util.Locale
import java.util.regex.Pattern

object AppUtils {
    /**
     * Alias that returns this same object, so calls written as AppUtils.UiUtils.capitalizeWords
     * reach the methods below.
     */
    val UiUtils get() = this
        fun capitalizeWords(text: String?): String {
            val sb = StringBuffer()
            // Each match is one run of characters from the class, matched case-insensitively. The
            // first character is uppercased and the rest lowercased. Characters outside the class
            // are copied through by appendReplacement and appendTail, so "hELLO, wORLD" becomes
            // "Hello, World".
            val m = Pattern.compile("([a-z-éá])([a-z-éá]*)", Pattern.CASE_INSENSITIVE).matcher(text)
            while (m.find()) {
                m.appendReplacement(
                    sb,
                    m.group(1).uppercase(Locale.getDefault()) + m.group(2).lowercase(
                        Locale.getDefault()
                    )
                )
            }
            return m.appendTail(sb).toString()
        }

        fun resolveFontName(fontName: String): String {
            // The table is consulted only when findFontFile returns an empty string, and then
            // "caro_bold" gives "Lexend Bold". Any other lookup result, or a name not in the
            // table, returns fontName unchanged.
            return when (FileStorage.findFontFile(
                App.instance.appContext!!,
                fontName
            )) {
                "" -> when (fontName) {
                    "caro_bold" -> "Lexend Bold"
                    "caro_medium" -> "Lexend Medium"
                    "caro_regular" -> "Lexend Regular"
                    "BadScript Regular" -> "Bad Script Regular"
                    "Salmela" -> "SalmelaScript"
                    "Gatha Script Regular" -> "Gatha Script"
                    "Google Sans Regular" -> "Product Sans"
                    "DidactGothic Regular" -> "Didact Gothic Regular"
                    "Italiana Regular" -> "Italiana"
                    "Lmmonolt10 Bold" -> "LMMonoLt10-Bold"
                    "LibreBaskerville Italic" -> "Libre Baskerville Italic"
                    "LibreBaskerville Regular" -> "Libre Baskerville"
                    "Raleway Regular" -> "Raleway"
                    "Arvo Regular" -> "Arvo"
                    "Cyrene Regular" -> "Cyrene"
                    "Rhesmanisa" -> "Rhesmanisa-Regular"
                    "ReenieBeanie" -> "Reenie Beanie"
                    "RozhaOne Regular" -> "Rozha One Regular"
                    "Lexend-SemiBold" -> "Lexend SemiBold"
                    "PinyonScript Regular" -> "Pinyon Script"
                    "ShareTechMono Regular" -> "Share Tech Mono"
                    "SueEllenFrancisco" -> "Sue Ellen Francisco"
                    "SpecialElite Regular" -> "Special Elite Regular"
                    "roboto_mono_regular" -> "Roboto Mono Regular"
                    "roboto_mono_medium" -> "Roboto Mono Medium"
                    else -> fontName
                }
                else -> fontName
            }
        }

        fun dpToPx(dp: Float): Float {
            // Uses the system density, not the activity's, so at density 2.0, 16 dp gives 32 px.
            return dp * Resources.getSystem().displayMetrics.density
        }

        fun getScreenWidth(activity: Activity): Int {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }

        /**
         * Any exception, including one from a null context or a missing service, is swallowed and
         * reported as false.
         */
        fun isNetworkConnected(context: Context?): Boolean {
            try {
                val connectivityManager =
                    context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                return connectivityManager!!.activeNetworkInfo != null &&
                        connectivityManager.activeNetworkInfo!!.isConnected
            } catch (ignored: Exception) {
            }
            return false
        }

        fun createGson(): Gson {
            // Builds a new instance on every call, and getGson does the same. Nulls are written,
            // output is indented and starts with Gson's non-executable prefix, HTML characters
            // stay unescaped, and reading is lenient.
            return GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .serializeNulls()
                .enableComplexMapKeySerialization()
                .generateNonExecutableJson()
                .disableHtmlEscaping()
                .setPrettyPrinting()
                .setLenient()
                .create()
        }

        @JvmField var cachedIndex = -1
        @JvmField var lastClickTime: Long = 0

        /**
         * Returns `true` when at least 350 ms have passed since the last allowed click.
         */
        val isClickAllowed: Boolean
            get() {
                // Reading the property is itself the click. A rejected read leaves lastClickTime
                // as it is, so with clicks at 1000, 1200 and 1400 ms only the first and third
                // pass.
                if (SystemClock.elapsedRealtime() - lastClickTime < 350) {
                    return false
                }
                lastClickTime = SystemClock.elapsedRealtime()
                return true
            }
        fun getGson() = createGson()
}
