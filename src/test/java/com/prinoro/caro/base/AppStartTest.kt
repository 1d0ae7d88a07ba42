/*
 * Boots the manifest's App under Robolectric and checks what its start-up leaves behind. That
 * covers the saved language preferences, the context registry, the database at schema version 10
 * and a device id. It also covers the premium and rating settings, night mode, a connectivity
 * receiver, analytics and the push app id. State is read back through PrefsStore on the running
 * application, so the assertions rely on start-up having finished before each test body runs.
 * Further tests pin the first-run language choice under device qualifiers, the locale wrapper, and
 * how the registry behaves on low memory.
 */
package com.prinoro.caro.base

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import app.util.AppConstants
import app.util.LocaleContextWrapper
import app.util.PrefsStore
import com.prinoro.caro.db.FontTable
import com.reactiveandroid.query.Select
import com.onesignal.OneSignal
import com.telriro.premiumhelper.PremiumHelper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import registry.WeakContextRegistry

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * A getter, so every use returns the application Robolectric created for the current test
     * rather than one captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Builds a new PrefsStore for each read; callers treat a null or empty result as "not written
     * yet".
     */
    private fun pref(key: String) = PrefsStore(app).getString(key)

    @Test
    fun manifestAppRunsItsWholeStartUp() {
        assertTrue(app is App)
        assertSame(app, App.instance)
        assertEquals("en", pref(AppConstants.keyDefaultLanguage))
        assertEquals("English", pref(AppConstants.keyDefaultLanguageName))
        assertTrue(PrefsStore(app).getBoolean(AppConstants.actionHighlightBrandKitUi))
        assertNotNull(WeakContextRegistry.instance)
        // Running any query makes ReActiveAndroid open the database, so the file exists on disk
        // before its version is read on the next line.
        Select.from(FontTable::class.java).fetch()
        // Flags 0 open the file read-write, and use closes it again; the version must be 10 after
        // creation or migration.
        assertEquals(10, SQLiteDatabase.openDatabase(app.getDatabasePath("app_database.db").path, null, 0).use { it.version })
        // The device id is written by DeviceIdTask once the main looper has run its post-execute step.
        repeat(100) { if (pref(AppConstants.keyAndroidDeviceToken).isNullOrEmpty()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        // The loop above allows up to 100 waits of 20 ms each, about two seconds. The regex then
        // accepts 36 characters of lowercase hex and hyphens, the length of a canonical UUID
        // string.
        assertTrue(pref(AppConstants.keyAndroidDeviceToken)!!.matches(Regex("[0-9a-f-]{36}")))
        val premiumHelper = PremiumHelper.a()
        assertEquals("caro_premium_yearly", premiumHelper.configuration.settings["main_sku"])
        assertEquals("STARS", premiumHelper.configuration.settings["rate_us_type"])
        assertFalse(premiumHelper.premiumState.isPremium())
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        // The receiver is found by type among the shadow application's registrations, so any
        // ConnectivityReceiver passes whatever filter it was registered with.
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is ConnectivityReceiver })
        assertNotNull((app as App).firebaseAnalytics)
        assertEquals(app.getString(com.prinoro.caro.R.string.onesignal_app_id), OneSignal.appId)
    }

    @Test
    @Config(qualifiers = "fr")
    fun firstRunTakesTheDeviceLanguageWhenOffered() {
        // With a French device the first run stores "fr" together with its display name
        // "Français".
        assertEquals("fr", pref(AppConstants.keyDefaultLanguage))
        assertEquals("Français", pref(AppConstants.keyDefaultLanguageName))
    }

    /**
     * A Swahili device ends up with "en", the fallback the test name describes.
     */
    @Test
    @Config(qualifiers = "sw")
    fun firstRunFallsBackToTheFirstListedLanguage() {
        // The base context is wrapped in the saved language, which also becomes the default locale.
        assertEquals("en", pref(AppConstants.keyDefaultLanguage))
        assertEquals("en", java.util.Locale.getDefault().language)
    }

    @Test
    fun wrapperAppliesTheChosenLanguageAndKeepsTheContextsOwnWhenNoneIsChosen() {
        // A non-empty code replaces the wrapped context's first locale, while an empty string
        // leaves the passed context's locale unchanged.
        assertEquals("de", LocaleContextWrapper.wrap(app, "de").resources.configuration.locales[0].language)
        assertEquals(app.resources.configuration.locales[0], LocaleContextWrapper.wrap(app, "").resources.configuration.locales[0])
    }

    @Test
    fun lowMemoryDropsEveryHeldReference() {
        // The registry is the process-wide instance that start-up created, so it already exists
        // here.
        val registry = WeakContextRegistry.instance!!
        val screen = Any()
        val other = Any()
        registry.register(screen)
        registry.register(other)
        registry.unregister(screen)
        // Two registrations and one unregistration leave exactly one entry, so unregister removes
        // only the object it is given.
        assertEquals(1, registry.appContextList!!.size)
        // onLowMemory on the application empties the list and clears the held context reference,
        // whatever was still registered.
        app.onLowMemory()
        assertTrue(registry.appContextList!!.isEmpty())
        assertNull(registry.contextRef!!.get())
    }
}
