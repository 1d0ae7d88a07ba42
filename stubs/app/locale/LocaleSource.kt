// Stand-in for an ads SDK's source of the device language and time zone (lives under this package name in the code).
package app.locale

interface LocaleSource {
    val language: String
    val timeZoneId: String
}
