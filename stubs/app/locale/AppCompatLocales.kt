// Stand-in for AppCompat 1.6's per-app-locale internals of AppCompatDelegate (the served AppCompat 1.3.1 has none):
// active delegates (i_4), requested locales (e_4), the sync-checked flag (h) and the LocaleManager/LocaleList helpers.
package app.locale

import android.app.LocaleManager
import android.content.Context
import android.os.LocaleList
import java.lang.ref.WeakReference

object AppCompatLocales {
    class Delegate(private val context: Context?) { fun g(): Context? = context }

    @JvmField val i_4 = ArrayList<WeakReference<Delegate>>()
    @JvmField var e_4: LocaleListHolder? = null
    @JvmField var h = false

    object b_2 {
        @JvmStatic fun a(service: Any): LocaleList = (service as LocaleManager).applicationLocales
        @JvmStatic fun b(service: Any, locales: LocaleList) { (service as LocaleManager).applicationLocales = locales }
    }

    object a_2 { @JvmStatic fun a(tags: String): LocaleList = LocaleList.forLanguageTags(tags) }
}
