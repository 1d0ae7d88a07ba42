/*
 * Reads the default locale's language and default time zone ID anew on every access.
 */
package app.locale

import java.util.Locale
import java.util.TimeZone

class DeviceLocale(
) : LocaleSource {

    override val language: String
        get() = Locale.getDefault().language

    override val timeZoneId: String
        get() = TimeZone.getDefault().id
}
