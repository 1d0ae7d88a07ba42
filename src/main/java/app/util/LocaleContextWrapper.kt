package app.util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

class LocaleContextWrapper(base: Context) : ContextWrapper(base) {
    companion object {
        // Wraps the context in the given language; an empty or null code keeps the context's own.
        fun wrap(context: Context, languageCode: String?): ContextWrapper {
            if (languageCode.isNullOrEmpty()) return LocaleContextWrapper(context)
            val locale = Locale(languageCode)
            Locale.setDefault(locale)
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            configuration.setLayoutDirection(locale)
            return LocaleContextWrapper(context.createConfigurationContext(configuration))
        }
    }
}
