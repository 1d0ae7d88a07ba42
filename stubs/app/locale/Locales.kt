// Stand-in for AppCompat's locale-list helpers (shrunk into app.locale).
package app.locale

import android.os.Build
import android.os.LocaleList

object BuildCheck { @JvmStatic fun isAtLeastT() = Build.VERSION.SDK_INT >= 33 }

class LocaleListWrapper(@JvmField val localeList: LocaleList)

class LocaleListHolder(@JvmField val wrapper: LocaleListWrapper) {
    companion object { @JvmField val EMPTY = LocaleListHolder(LocaleListWrapper(LocaleList.getEmptyLocaleList())) }
}
