/*
 * Sets up the whole app process: attachBaseContext picks and stores the interface language before
 * the base context is attached, and onCreate then prepares preferences, a weak context registry,
 * the ReActiveAndroid database with its chain of asset SQL migrations, the device identifier,
 * connectivity, analytics and push handling, and finally builds, validates and installs the
 * premium helper configuration. The companion's instance, storeUserData and appContext are shared
 * by all these steps and by other screens. Order matters: attachBaseContext runs before onCreate,
 * and onLowMemory expects the registry that onCreate creates.
 */
package com.prinoro.caro.base

import android.content.Context
import android.content.IntentFilter
import android.database.sqlite.SQLiteDatabase
import android.os.StrictMode
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LifecycleObserver as n_2
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.reactiveandroid.ReActiveAndroid
import com.reactiveandroid.ReActiveConfig
import com.reactiveandroid.internal.database.DatabaseConfig
import com.reactiveandroid.internal.database.migration.Migration
import com.reactiveandroid.internal.utils.AssetsSqlMigration
import com.prinoro.caro.R
import com.prinoro.caro.activity.MainActivity
import com.prinoro.caro.db.DraftTemplateTable
import com.prinoro.caro.db.FontTable
import com.prinoro.caro.db.FontTypeTable
import com.prinoro.caro.db.PaletteColorTable
import com.prinoro.caro.db.PaletteTable
import com.prinoro.caro.db.ResourceTable
import com.prinoro.caro.db.StickerCategoryTable
import com.prinoro.caro.db.StickerTable
import com.prinoro.caro.db.TemplateSubCategoryTable
import com.prinoro.caro.db.TemplateTable
import com.prinoro.caro.db.UserFontTable
import com.prinoro.caro.db.UserLogoTable
import com.prinoro.caro.model.LanguageItem
import com.google.firebase.analytics.FirebaseAnalytics
import com.onesignal.OneSignal
import push.PushNotificationHandler
import utils.PushOpenedHandler
import com.telriro.ads.config.AdManagerConfiguration
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import com.telriro.premiumhelper.performance.StartupPerformanceTracker
import com.telriro.premiumhelper.ui.rate.RateHelper
import database.AppDatabase
import registry.WeakContextRegistry
import app.util.AppConstants
import app.util.DeviceUuid
import app.util.LocaleContextWrapper
import app.util.PrefsStore
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.security.NoSuchAlgorithmException
import java.util.Locale

class App : MultiDexApplication(), n_2 {

    companion object {
        /**
         * Assigned in attachBaseContext and again in onCreate; reading it before attachBaseContext
         * has run throws UninitializedPropertyAccessException.
         */
        lateinit var instance: App
        // The call forms other files use for the same instance.
        @JvmName("instanceOf") fun getInstance(): App = instance
    }

    /**
     * Returns the same companion instance, so the uninitialized-access rule of instance applies
     * here too.
     */
    object InstanceHolder {
        fun getInstance(): App = instance
    }

    init {
        // Runs when the App object is constructed, before attachBaseContext, so a missing native
        // library fails the process before any other setup.
        System.loadLibrary("native-lib")
    }

    /**
     * Stays null until onCreate assigns applicationContext; context and getAppContext both read
     * this field, so all three give the same value.
     */
    var appContext: Context? = null
    var firebaseAnalytics: FirebaseAnalytics? = null
    val context: Context? get() = appContext
    @JvmName("appContextOf") fun getAppContext(): Context? = appContext
    /**
     * Reassigned in attachBaseContext, onCreate and DeviceIdTask; each assignment creates a new
     * PrefsStore over the given context.
     */
    lateinit var storeUserData: PrefsStore
    // The premium state as the premium helper reports it (the sticker screen's downloads tab asks it).
    fun isPro() = com.telriro.premiumhelper.c_2.c()

    /**
     * Chooses the language only when none is stored yet, then wraps the base context with the
     * stored code. Example: device locale "EN" becomes "en"; if the language list holds "en", "en"
     * and its name are stored, otherwise the first list entry's code and name are stored.
     */
    override fun attachBaseContext(base: Context?) {
        instance = this
        if (base != null) {
            val languages = LanguageItem().getLanguages(base)
            storeUserData = PrefsStore(base)
            // The !! throws if the stored value is null, so getString is expected to return a
            // non-null string for a missing key.
            var languageCode = storeUserData.getString(AppConstants.keyDefaultLanguage)!!
            if (languageCode.isEmpty()) {
                // Lowercasing with Locale.ENGLISH keeps the result independent of the device's own
                // locale rules, so "EN" always becomes "en".
                languageCode = Locale.getDefault().language.lowercase(Locale.ENGLISH).trim()

                var isExist = false
                // Comparison ignores case, so a list entry "En" also counts as a match for "en".
                languages.forEach { language ->

                    if (language.languageCode.equals(languageCode, true))
                        isExist = true
                }
                if (isExist) {
                    storeUserData.putString(AppConstants.keyDefaultLanguage, languageCode)
                    // Every matching entry overwrites the stored name, so with duplicate codes the
                    // last match in the list wins.
                    languages.indices.forEach { i ->
                        if (storeUserData.getString(AppConstants.keyDefaultLanguage)!!.equals(languages[i].languageCode, true))
                            storeUserData.putString(AppConstants.keyDefaultLanguageName, languages[i].languageName)
                    }
                } else {
                    // Falls back to index 0, so this branch needs a non-empty language list.
                    storeUserData.putString(AppConstants.keyDefaultLanguage, languages[0].languageCode)
                    storeUserData.putString(AppConstants.keyDefaultLanguageName, languages[0].languageName)
                }
            }
            // The wrapped context, not base, becomes this application's base context, so resources
            // load in the stored language from the first lookup.
            super.attachBaseContext(LocaleContextWrapper.wrap(base, storeUserData.getString(AppConstants.keyDefaultLanguage)))
            MultiDex.install(base)
        } else
            super.attachBaseContext(base)
    }

    /**
     * Each migration class runs one SQL script from assets; the constructor versions are passed
     * straight to Migration, and the instances in initDatabase chain them from 1 to 10 with no
     * gap.
     */
    class Migration1To2(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {
        override fun migrate(db: SQLiteDatabase?) {
            // The !! throws on a null database; unlike the later steps, this script runs only when
            // the database reports version 1, and does nothing otherwise.
            if (db!!.version == 1)
                AssetsSqlMigration.executeSqlScript(db, "app_database/1_2.sql")
        }
    }

    class Migration2To3(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {
        override fun migrate(db: SQLiteDatabase?) {
            AssetsSqlMigration.executeSqlScript(db, "app_database/2_3.sql")
        }
    }

    class Migration3To4(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {
        override fun migrate(db: SQLiteDatabase?) {
            AssetsSqlMigration.executeSqlScript(db, "app_database/3_4.sql")
        }
    }

    class Migration4To5(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {
        override fun migrate(db: SQLiteDatabase?) {
            AssetsSqlMigration.executeSqlScript(db, "app_database/4_5.sql")
        }
    }

    class Migration5To6(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {
        override fun migrate(db: SQLiteDatabase?) {
            AssetsSqlMigration.executeSqlScript(db, "app_database/5_6.sql")
        }
    }

    class Migration6To7(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {
        override fun migrate(db: SQLiteDatabase?) {
            AssetsSqlMigration.executeSqlScript(db, "app_database/6_7.sql")
        }
    }

    class Migration7To8(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {
        override fun migrate(db: SQLiteDatabase?) {
            AssetsSqlMigration.executeSqlScript(db, "app_database/7_8.sql")
        }
    }

    class Migration8To9(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {
        override fun migrate(db: SQLiteDatabase?) {
            AssetsSqlMigration.executeSqlScript(db, "app_database/8_9.sql")
        }
    }

    class Migration9To10(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {
        override fun migrate(db: SQLiteDatabase?) {
            AssetsSqlMigration.executeSqlScript(db, "app_database/9_10.sql")
        }
    }

    /**
     * Registers the twelve model classes and nine migrations with ReActiveAndroid under the
     * AppDatabase class. Any exception from building or init is only printed, so onCreate carries
     * on either way.
     */
    fun initDatabase() {
        try {
            val migration1to2 = Migration1To2(1, 2)
            val migration2to3 = Migration2To3(2, 3)
            val migration3to4 = Migration3To4(3, 4)
            val migration4to5 = Migration4To5(4, 5)
            val migration5to6 = Migration5To6(5, 6)
            val migration6to7 = Migration6To7(6, 7)
            val migration7to8 = Migration7To8(7, 8)
            val migration8to9 = Migration8To9(8, 9)
            val migration9to10 = Migration9To10(9, 10)
            val databaseConfig = DatabaseConfig.Builder(AppDatabase::class.java)
                .addModelClasses(
                    FontTable::class.java, FontTypeTable::class.java,
                    TemplateTable::class.java, TemplateSubCategoryTable::class.java,
                    DraftTemplateTable::class.java, StickerCategoryTable::class.java,
                    StickerTable::class.java, PaletteTable::class.java,
                    PaletteColorTable::class.java,
                    UserFontTable::class.java, UserLogoTable::class.java,
                    ResourceTable::class.java
                )
                .addMigrations(
                    migration1to2,
                    migration2to3,
                    migration3to4,
                    migration4to5,
                    migration5to6,
                    migration6to7,
                    migration7to8,
                    migration8to9,
                    migration9to10
                )
                .build()

            // ReActiveConfig is built from this App, so the database setup is tied to the
            // application context.
            ReActiveAndroid.init(ReActiveConfig.Builder(this).addDatabaseConfigs(databaseConfig).build())
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Runs the setup steps in a fixed order: preferences first, then the registry and database,
     * then the device id task, receivers, analytics and push, then the premium helper, with the
     * night mode set last.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this

        storeUserData = PrefsStore(this)
        // When the preferences object exists, the brand-kit flag is written as false only if the
        // key is absent, so a stored value is never overwritten; when it is null, the flag is
        // written as true.
        if (storeUserData.preferences?.all != null) {
            val key = AppConstants.actionHighlightBrandKitUi
            // Reload the preferences before checking whether the flag is stored already
            storeUserData.preferences =
                storeUserData.getContext().getSharedPreferences(storeUserData.prefsName, Context.MODE_PRIVATE)
            if (!storeUserData.preferences!!.contains(key)) {
                storeUserData.putBoolean(key, false)
            }
        } else {
            storeUserData.putBoolean(AppConstants.actionHighlightBrandKitUi, true)
        }
        appContext = applicationContext
        // A policy that permits everything replaces the default one, so StrictMode reports no disk
        // or network access on this thread.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Double-checked locking creates the registry once; the inner null check stops a second
        // thread that waited on the lock from replacing it.
        if (WeakContextRegistry.instance == null) {
            synchronized(WeakContextRegistry.lock) {
                if (WeakContextRegistry.instance == null) {
                    val registry = WeakContextRegistry()
                    // Holds only a weak reference to the application context, with an empty list
                    // that onLowMemory later clears.
                    registry.contextRef = WeakReference(applicationContext)
                    registry.appContextList = ArrayList()
                    WeakContextRegistry.instance = registry
                }
            }
        }
        // Throws IllegalStateException if the registry is still null, so the steps below can rely
        // on it.
        checkNotNull(WeakContextRegistry.instance)
        initDatabase()
        // Stores the device identifier and then runs initDatabase again from onPostExecute.
        DeviceIdTask().execute()
        // MyApplication's start-up jobs that this app runs too: connectivity broadcasts, analytics, push.
        registerReceiver(ConnectivityReceiver(), IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        MyApplication.attachTo(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // The OneSignal app id comes from string resources, and PushOpenedHandler receives this
        // App as its context.
        OneSignal.C(this)
        OneSignal.S(getString(R.string.onesignal_app_id))
        OneSignal.o = PushOpenedHandler(this)
        OneSignal.n = PushNotificationHandler()
        // The banner resource id serves both the banner and the exit banner, and the native id
        // serves both the native and the exit native slots.
        val adManager = AdManagerConfiguration.Builder().bannerAd(getString(R.string.admob_banner_id))
            .interstitialAd(getString(R.string.admob_interstitial_id))
            .rewardedAd(getString(R.string.admob_rewarded_id))
            .nativeAd(getString(R.string.admob_native_id))
            .exitBannerAd(getString(R.string.admob_banner_id))
            .exitNativeAd(getString(R.string.admob_native_id))
            .build()

        val phBuilder = PremiumHelperConfiguration.a_2(0)
        phBuilder.f = MainActivity::class.java
        phBuilder.a[Configuration.k.a] = getString(R.string.in_app_default_sku)
        val rateDialogConfig = zc.d_2(R.color.rateDialogButton, null, null, null)
        val rateDialogType = Configuration.RateDialogType.STARS
        val rateMode = RateHelper.RateMode.VALIDATE_INTENT
        val supportEmail = getString(R.string.support_email_address)
        PrefsStore(this).putString(utils.Constants.SUPPORT_EMAIL, supportEmail) // the feedback mail's recipient
        val supportEmailVip = getString(R.string.support_email_vip_address)
        var supportEmails: zc.e_2? = null
        // With STARS chosen this branch is always taken, so a blank support address or blank VIP
        // address stops startup with IllegalStateException.
        if (rateDialogType != Configuration.RateDialogType.THUMBSUP) {
            if (supportEmail.isBlank() || supportEmailVip.isBlank()) {
                throw IllegalStateException("Support emails are mandatory when rate type is : ${rateDialogType.name}")
            }
            supportEmails = zc.e_2(supportEmail, supportEmailVip)
        }
        phBuilder.a[Configuration.o0.a] = rateDialogType.name
        phBuilder.h = rateDialogConfig
        phBuilder.a[Configuration.w.a] = rateMode.name
        // Both addresses are written only when the rate dialog type needs them, which here is
        // always.
        if (supportEmails != null) {
            phBuilder.a(Configuration.p0, supportEmails.a)
            phBuilder.a(Configuration.q0, supportEmails.b)
        }
        phBuilder.a[Configuration.v.a] = 3.toString()
        phBuilder.c = intArrayOf(R.layout.ph_default_start_like_a_pro_view)
        phBuilder.e = intArrayOf(2131558444)
        phBuilder.d = intArrayOf(2131558443)
        phBuilder.a(Configuration.X, true)
        val cappingType = Configuration.CappingType.SESSION
        phBuilder.a(Configuration.G, 60L)
        phBuilder.a(Configuration.J, cappingType)
        phBuilder.a(Configuration.D, 120L)
        phBuilder.a(Configuration.E, cappingType)
        phBuilder.a[Configuration.C.a] = true.toString()

        // Ad unit ids
        phBuilder.a[Configuration.n.a] = adManager.banner ?: ""
        phBuilder.a[Configuration.o.a] = adManager.interstitial
        phBuilder.a[Configuration.p.a] = adManager.native ?: ""
        phBuilder.a[Configuration.q.a] = adManager.rewarded ?: ""
        phBuilder.a[Configuration.r.a] = adManager.exit_banner ?: ""
        phBuilder.a[Configuration.s.a] = adManager.exit_native ?: ""
        val testAdvertisingIds = adManager.testAdvertisingIds
        // The test ids are added under "test_advertising_ids" only when the ad configuration has a
        // list; a null list leaves the key absent.
        if (testAdvertisingIds != null) {
            phBuilder.i.putStringArray("test_advertising_ids", testAdvertisingIds.toTypedArray())
        }
        phBuilder.a[Configuration.y.a] = getString(R.string.texm_url)
        phBuilder.a[Configuration.z.a] = getString(R.string.privacy_url)

        // Validate the configuration before creating it
        val settings = phBuilder.a
        // When this flag is set, all the layout checks below are skipped.
        val skipLayouts = phBuilder.g
        if (phBuilder.f == null) {
            throw IllegalArgumentException("PremiumHelper: Please configure mainActivityClass.")
        }
        if (!skipLayouts && phBuilder.c.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for StartLikePro activity.")
        }
        if (!skipLayouts && phBuilder.d.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchPremium activity.")
        }
        if (!skipLayouts && phBuilder.e.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchOneTime activity.")
        }
        if (settings[Configuration.k.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure default name for main offer SKU.")
        }
        // A key that was never set gives null, which passes this check; only a key present with an
        // empty string fails.
        if (settings[Configuration.l.a]?.isEmpty() == true || settings[Configuration.m.a]?.isEmpty() == true) {
            throw IllegalArgumentException("PremiumHelper: ONE_TIME and ONETIME_OFFER_STRIKETHROUGH cannot be empty")
        }
        val oneTimeSku = settings[Configuration.l.a]
        // Once the one-time SKU is set and non-empty, its strikethrough partner must be set as
        // well.
        if (oneTimeSku != null && oneTimeSku.isNotEmpty()) {
            if (settings[Configuration.m.a].isNullOrEmpty()) {
                throw IllegalArgumentException("PremiumHelper: You must configure both ONE_TIME and ONETIME_OFFER_STRIKETHROUGH sku to show one-time relaunch view.")
            }
        }
        if (!skipLayouts && settings[Configuration.l.a] != null && phBuilder.e.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure relaunchOneTimeActivityLayout to show one-time relaunch view.")
        }
        if (settings[Configuration.n.a].isNullOrEmpty() && settings[Configuration.o.a].isNullOrEmpty()) {
            throw IllegalArgumentException("Please provide ads configuration.")
        }
        if (settings[Configuration.y.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure Terms and Conditions url")
        }
        if (settings[Configuration.z.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure Privacy url")
        }
        if (settings[Configuration.o0.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: RateDialog is not configured")
        }
        // The MREC unit id is required only when this setting equals "APPLOVIN"; any other value
        // or a missing one skips the check.
        if (settings[Configuration.b0.a] == "APPLOVIN") {
            if (settings[Configuration.d0.a].isNullOrEmpty()) {
                throw IllegalArgumentException("PremiumHelper: AppLovin MREC unit ID is not defined")
            }
        }
        // The !! on the main activity class cannot throw here, because the check above already
        // rejected null.
        val phConfiguration = PremiumHelperConfiguration(
            phBuilder.f!!, null, null, phBuilder.b, phBuilder.c, null,
            null, phBuilder.d, phBuilder.e, false, false, phBuilder.g, phBuilder.h, phBuilder.i, phBuilder.a
        )

        // Same double-checked locking as the registry, so PremiumHelper is built only once per
        // process; the start timestamp is stamped only when the tracker has data.
        if (PremiumHelper.E == null) {
            synchronized(PremiumHelper.C) {
                if (PremiumHelper.E == null) {
                    val startupData = StartupPerformanceTracker.a_2.a().a
                    if (startupData != null) {
                        startupData.phStartTimestamp = System.currentTimeMillis()
                    }
                    val premiumHelper = PremiumHelper(this, phConfiguration)
                    PremiumHelper.E = premiumHelper
                    PremiumHelper.e(premiumHelper)
                }
            }
        }
        // Forces light mode for the whole app, whatever the system setting, after all other setup.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /**
     * Throws if the registry was never created; otherwise it clears and removes each weak
     * reference in the list before releasing the registry, and returns early when the list is
     * null.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        val weakContextRegistry = WeakContextRegistry.instance ?: throw IllegalStateException("Error in getting instance")
        if (weakContextRegistry.appContextList == null) return
        val iterator = weakContextRegistry.appContextList!!.iterator()
        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // emptied.
        while (iterator.hasNext()) {
            iterator.next().clear()
            iterator.remove()
        }
        weakContextRegistry.release()
    }

    /**
     * The background step returns null, so all the work runs in onPostExecute: it stores the
     * device identifier and then calls initDatabase again.
     */
    inner class DeviceIdTask : CoroutineAsyncTask<Void?, Void, Void?>() {
        override fun onPostExecute() {
            storeUserData = PrefsStore(instance.applicationContext)
            storeUserData.putString(
                AppConstants.keyAndroidDeviceToken,
                try {
                    DeviceUuid.getDeviceId(instance.applicationContext)
                } catch (e: UnsupportedEncodingException) {
                    throw IllegalStateException("Could not determine device identifier", e)
                } catch (e: NoSuchAlgorithmException) {
                    throw IllegalStateException("Could not determine device identifier", e)
                }
            )
            initDatabase()
        }
        override fun doInBackground(vararg params: Void?): Void? {
            return null
        }
    }
}
