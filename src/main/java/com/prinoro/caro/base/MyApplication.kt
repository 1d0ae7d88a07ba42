/*
 * Sets up the app process. attachBaseContext runs first and chooses the stored or device language,
 * wrapping the base context in that locale. onCreate then prepares preferences, the memory cache,
 * the ReActiveAndroid database with its migrations, the ad helpers, a promo request when online
 * and a connectivity receiver, and starts SetupTask for the device id, analytics and push setup.
 * The companion holds the shared instance and the settingContent that the update and sale checks
 * read; apart from isUpdateAvailable, those checks return false or null when settings, updates or
 * sales are missing. storeUserData is the preference store that every check and flag goes through.
 */
package com.prinoro.caro.base

import ads.AdmobUtils
import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.StrictMode
import androidx.appcompat.widget.p1
import androidx.lifecycle.LifecycleObserver as j_2
import com.google.android.gms.internal.measurement.i1_2
import com.google.android.gms.internal.measurement.l2_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.onesignal.OneSignal
import com.prinoro.caro.R
import com.reactiveandroid.ReActiveAndroid
import com.reactiveandroid.ReActiveConfig
import com.reactiveandroid.internal.database.DatabaseConfig
import com.prinoro.caro.api.RetrofitHelper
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
import com.prinoro.caro.model.PromoItem
import com.prinoro.caro.model.Sale
import com.prinoro.caro.model.SaleCountries
import com.prinoro.caro.model.SettingContent
import com.prinoro.caro.model.Subcategory
import database.AppDatabase
import memory.MemoryManager
import promo.AdsPromo
import push.PushNotificationHandler
import storage.PreferenceStore
import androidx.multidex.MultiDexApplication as SupportApplication
import androidx.multidex.MultiDex as SupportInstaller
import utils.Constants
import app.util.DeviceUuid as DeviceIdUtil
import app.util.LocaleContextWrapper as LocaleHelper
import utils.PushOpenedHandler
import java.security.NoSuchAlgorithmException
import java.io.UnsupportedEncodingException
import java.util.Calendar
import java.util.Locale

/**
 * Extends MultiDexApplication so that attachBaseContext can install multidex support; implementing
 * LifecycleObserver adds no methods that need overriding.
 */
class MyApplication : SupportApplication(), j_2 {


    var pendingFlag: Boolean = false
    /**
     * Two separate AdmobUtils helpers, both built in onCreate; they are lateinit, so reading
     * either one before onCreate throws.
     */
    lateinit var admobUtils: AdmobUtils
    lateinit var admobTemplateUtils: AdmobUtils
    /**
     * Set in SetupTask.onPreExecute; it stays null until then, or if getInstance throws.
     */
    var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * First assigned in attachBaseContext, but only when the base context is non-null; it is
     * assigned again in onCreate, in SetupTask.onPreExecute and by init().
     */
    lateinit var storeUserData: PreferenceStore
    /**
     * Registered at the end of onCreate and unregistered in onTerminate.
     */
    val connectivityReceiver: ConnectivityReceiver = ConnectivityReceiver()
    /**
     * Promo list that getInstalledPromo reads; nothing in this class assigns it, so it stays null
     * unless it is set from elsewhere.
     */
    var promoItem: PromoItem? = null
    /**
     * Set to applicationContext in onCreate; it is null before that.
     */
    var context: Context? = null
    var calendar: Calendar? = null
    /**
     * Added to the stored ELAPSED_TIME in getElapsedTime; this class never changes it from 0.
     */
    var startTime: Long = 0





    /**
     * Loads libnative-lib.so when the instance is constructed, which happens before
     * attachBaseContext and onCreate; if the library is missing, the UnsatisfiedLinkError makes
     * construction fail.
     */
    init {
        System.loadLibrary("native-lib")
    }


    /**
     * The order matters here. instance is set first so that later steps, such as the promo check,
     * can use it, and storeUserData is rebuilt from the application before the preference checks
     * run.
     */
    override fun onCreate() {

        super.onCreate()

        // Published before anything else so that code reading MyApplication.instance during
        // startup finds it.
        instance = this

        storeUserData = PreferenceStore(this)
        // Stores the flag as false when it is missing, or as true when no preferences were loaded
        val preferences = storeUserData.preferences as SharedPreferences?
        if (preferences?.all != null) {
            // Re-reads the shared preferences under the store's own name with mode 0
            // (MODE_PRIVATE) and puts them back into the store before the key is checked.
            val store = storeUserData
            val sharedPreferences = store.getContext().getSharedPreferences(store.prefsName, 0)
            store.preferences = sharedPreferences
            if (!sharedPreferences!!.contains(Constants.IS_NEW_INSTALL)){
                storeUserData.setBoolean(Constants.IS_NEW_INSTALL,false)
            }

        }else{
            storeUserData.setBoolean(Constants.IS_NEW_INSTALL,true)
        }

        context = applicationContext

        // permitAll lifts every StrictMode thread check, so disk or network access on the main
        // thread is not flagged.
        val threadPolicy = StrictMode.ThreadPolicy.Builder()
            .permitAll().build()
        StrictMode.setThreadPolicy(threadPolicy)

        // Static AppCompat fields are read here; the values are not used
        val activityDelegates = androidx.appcompat.app.h_2.h
        val vectorResourcesState = p1.a

        // Double-checked creation: the inner null check under MemoryManager.lock stops a second
        // thread from building another instance between the outer check and taking the lock.
        if (MemoryManager.instance == null) {
            synchronized(MemoryManager.lock) {
                if (MemoryManager.instance == null) {
                    MemoryManager.instance = MemoryManager(this)
                }
            }
        }
        // Asserts that the instance exists; it throws NullPointerException if the instance is
        // still null.
        MemoryManager.instance!!

        // initDatabase prints and swallows its own exceptions, so a failed database setup does not
        // stop the rest of onCreate.
        initDatabase()

        admobUtils = AdmobUtils(this)
        admobTemplateUtils = AdmobUtils(this)


        // Starts as true and is cleared on any path that cannot confirm a connected active
        // network: no context, no active network, a disconnected network, or an exception.
        var isNetworkAvailable = true
        val appContext = applicationContext
        if (appContext != null) {
            try {
                // Any failure here, including the cast, is caught below and counts as being
                // offline.
                val manager = appContext.getSystemService("connectivity") as ConnectivityManager
                if (manager.activeNetworkInfo != null) {
                    if (!manager.activeNetworkInfo!!.isConnected) {
                        isNetworkAvailable = false
                    }
                } else {
                    isNetworkAvailable = false
                }
            } catch (e: Exception) {
                isNetworkAvailable = false
            }
        } else {
            isNetworkAvailable = false
        }
        if (isNetworkAvailable) {
            // Requests the promo list only when getInstalledPromo returns nothing, which includes
            // premium users and a promoItem that is still null; AdsPromo receives the response.
            // Any exception while building or queuing the call is printed and skipped.
            if (instance.getInstalledPromo() == null) {
                try {
                    val retrofitHelper = RetrofitHelper()

                    val hashMap: HashMap<String, String> = retrofitHelper.getParams()

                    val PromoCall = retrofitHelper.getApiService()
                        .request("ads", hashMap)
                    retrofitHelper.enqueue(
                        PromoCall,
                        AdsPromo()
                    )


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Stores 2 under LAUNCH_COUNT on every online start; setInt takes the value before the
            // key, here and in isUpdateAvailable.
            storeUserData.setInt(2, Constants.LAUNCH_COUNT)

        }

        // SetupTask does its work in onPreExecute and onPostExecute; its doInBackground is empty.
        SetupTask().execute()

        // The receiver hears CONNECTIVITY_CHANGE broadcasts from here on, until onTerminate
        // unregisters it.
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(connectivityReceiver, filter)
    }

    /**
     * Runs before onCreate, so storeUserData is first created here from the raw base context. When
     * no language is stored, the device language is kept if LanguageItem lists it; otherwise the
     * first listed language is used. For example, a device language of "fr" that is not in the
     * list stores the code and name of languageData[0].
     */
    override fun attachBaseContext(base: Context?) {
        if (null != base) {


            val languageData = LanguageItem().getLangauges(base)
            storeUserData = PreferenceStore(base)
            // getString must return non-null here; an empty value means no language has been
            // chosen yet.
            if (storeUserData.getString(Constants.LANGUAGE_CODE)!!.isEmpty()){
                // Lowercased and trimmed so that the case-insensitive match below compares bare
                // codes.
                val locale = Locale.getDefault().language.lowercase(Locale.getDefault()).trim()

                var isLocaleAvailable = false

                // The loop keeps scanning after a match, because only whether any entry matches
                // matters.
                for (i in languageData.indices) {
                    if (languageData[i].languageCode.equals(locale, true)){
                        isLocaleAvailable = true
                    }
                }
                if (isLocaleAvailable){
                    storeUserData.setString(
                        Constants.LANGUAGE_CODE,
                        Locale.getDefault().language.lowercase(Locale.getDefault()).trim()
                    )
                    // Looks up the name for the code that was just saved. The match ignores case,
                    // so the stored code keeps the device's lowercase form even if the list entry
                    // differs in case.
                    for (i in languageData.indices) {
                        if (storeUserData.getString(Constants.LANGUAGE_CODE)!!.equals(languageData[i].languageCode,
                                true
                            )) {
                            storeUserData.setString(
                                Constants.LANGUAGE_NAME,
                                languageData[i].languageName
                            )
                        }
                    }
                }else{
                    // Falls back to the first listed language; this throws
                    // IndexOutOfBoundsException if getLangauges returns an empty list.
                    storeUserData.setString(Constants.LANGUAGE_CODE, languageData[0].languageCode)
                    storeUserData.setString(Constants.LANGUAGE_NAME, languageData[0].languageName)
                }

            }
            // Wraps the base with the stored language code, whether it was just chosen or kept
            // from before; MultiDex is installed only after super.attachBaseContext.
            super.attachBaseContext(LocaleHelper.wrap(base,storeUserData.getString(Constants.LANGUAGE_CODE)))

            val mContext = base
            SupportInstaller.install(mContext)

        } else {
            // A null base skips both language handling and multidex, and storeUserData stays unset
            // until onCreate.
            super.attachBaseContext(base)
        }

    }


    /**
     * Android calls onTerminate only in emulated processes, not on production devices, so this
     * unregister normally does not run there.
     */
    override fun onTerminate() {
        super.onTerminate()
        unregisterReceiver(connectivityReceiver)

    }

    /**
     * Registers the twelve model tables and the nine migration steps from version 1 to 10 with
     * ReActiveAndroid. It runs from onCreate and again from SetupTask.onPreExecute. Any exception,
     * including one thrown by init, is printed and swallowed, so callers cannot tell whether the
     * database is ready.
     */
    fun initDatabase() {
        try {
            val databaseConfig:DatabaseConfig
            // Each step receives its from and to versions as constructor arguments. The chain must
            // stay unbroken from 1 to 10, with each step's end version being the next step's start
            // version.
            val migration_1_2 = App.Migration1To2(1, 2)
            val migration_2_3 = App.Migration2To3(2, 3)
            val migration_3_4 = App.Migration3To4(3, 4)
            val migration_4_5 = App.Migration4To5(4, 5)
            val migration_5_6 = App.Migration5To6(5, 6)
            val migration_6_7 = App.Migration6To7(6, 7)
            val migration_7_8 = App.Migration7To8(7, 8)
            val migration_8_9 = App.Migration8To9(8, 9)
            val migration_9_10 = App.Migration9To10(9, 10)

            databaseConfig = DatabaseConfig.Builder(AppDatabase::class.java)
                .addModelClasses(FontTable::class.java,FontTypeTable::class.java,TemplateTable::class.java,
                    TemplateSubCategoryTable::class.java,DraftTemplateTable::class.java,StickerCategoryTable::class.java,StickerTable::class.java,
                    PaletteTable::class.java,PaletteColorTable::class.java,UserFontTable::class.java,UserLogoTable::class.java,ResourceTable::class.java)
            .addMigrations(migration_1_2,migration_2_3,migration_3_4,migration_4_5,migration_5_6,migration_6_7,migration_7_8,migration_8_9,migration_9_10)
            .build()

            ReActiveAndroid.init(
                ReActiveConfig.Builder(this)
                    .addDatabaseConfigs(databaseConfig)
                    .build()
            )
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Does its startup work in the callbacks around an empty doInBackground: the device id,
     * analytics and database in onPreExecute, and push setup in onPostExecute.
     */
    inner class SetupTask : CoroutineAsyncTask<Void, Void, Void>() {

        override fun onPreExecute() {

            // Rebuilt from the application context; the device id is stored into it right after.
            this@MyApplication.storeUserData = PreferenceStore(instance.applicationContext)
            storeUserData.setString(
                Constants.DEVICE_ID, try {
                    DeviceIdUtil.getDeviceId(instance.applicationContext)
                } catch (e: UnsupportedEncodingException) {
                    throw IllegalStateException(
                        "Could not determine device identifier",
                        e
                    )
                } catch (e1: NoSuchAlgorithmException) {
                    throw IllegalStateException(
                        "Could not determine device identifier",
                        e1
                    )
                })

            // Analytics setup failures are printed and ignored, so the database setup below still
            // runs.
            try {

                instance.firebaseAnalytics = FirebaseAnalytics.getInstance(instance.applicationContext)
                if (instance.firebaseAnalytics!=null){

                    // Enables analytics collection
                    val measurement: l2_2 = instance.firebaseAnalytics!!.a
                    measurement.b(i1_2(measurement, true))
                }

            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }

            }

            initDatabase()
        }

        /**
         * Does nothing and returns null; all of the work happens in the two callbacks.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            return null
        }

        override fun onPostExecute(o: Void?) {
            val application = this@MyApplication

            // All push setup sits in one try block, so the first exception skips every later step
            // and is only printed.
            try {

                val logCat = OneSignal.LOG_LEVEL.VERBOSE
                val alertLevel = OneSignal.LOG_LEVEL.NONE


                OneSignal.g = logCat
                OneSignal.f = alertLevel

                OneSignal.C(application)
                OneSignal.S(application.getString(R.string.filter_photos))
                OneSignal.U(false)
                OneSignal.o = PushOpenedHandler(application)
                if (OneSignal.p)
                    OneSignal.h()
                OneSignal.n = PushNotificationHandler()

                OneSignal.X(true)
                if (OneSignal.getDeviceState() != null) {
                    OneSignal.getDeviceState()!!
                    OneSignal.getDeviceState()!!
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    companion object {

        /**
         * Set in onCreate or by attachTo; reading it before either runs throws
         * UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: MyApplication
        /** The running App's MyApplication readers (sale, premium flags), over App's context. */
        fun attachTo(app: Context) { instance = MyApplication().also { it.attachBaseContext(app) } }
        /**
         * Function form of the instance property; it fails the same way before instance is set.
         */
        fun instance(): MyApplication = instance // the app.main.core screens' call form
        /**
         * Shared settings read by the update and sale checks. Nothing here assigns it, and every
         * check except isUpdateAvailable treats null as no update and no sale.
         */
        var settingContent: SettingContent? = null
        var cachedBitmap: Bitmap? = null
        /**
         * Null when the settings or their updates section are missing; any exception while reading
         * is printed and also yields null.
         */
        val updateLink: String?
            get() = try {
                if (settingContent == null) null
                else if (settingContent!!.data.updates != null) settingContent!!.data.updates!!.link
                else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
    }

    /**
     * True only when updates.force is 1 and this build is older than app_ver. A missing updates
     * section throws at the !! below, which falls into the catch and returns false.
     */
    fun isForceUpdate():Boolean{
        try{
            if(settingContent == null) return  false

            val update = settingContent!!.data.updates!!

            if (update.force == 1){
                return isUpdateAvailable(false)
            }else{
                return false
            }
        }catch (e:Exception){
            e.printStackTrace()
            return false
        }
    }

    /**
     * The same test for force 0. Any other force value, for example 2, makes both this method and
     * isForceUpdate return false.
     */
    fun isOptionalUpdate():Boolean{
        try {
            if (settingContent == null) return false
            if (settingContent!!.data.updates == null) return false
            val update = settingContent!!.data.updates!!

            if (update.force == 0){
                return isUpdateAvailable(false)
            }else{
                return false
            }

        }catch (e:Exception){
            e.printStackTrace()
            return false
        }
    }

    /**
     * Ignores force, so it is true whenever either check above would be true, and also for other
     * force values such as 2 when a newer version exists.
     */
    fun hasUpdate():Boolean{
        try{
            if(settingContent == null) return  false

            return if (settingContent!!.data.updates != null) isUpdateAvailable(false) else false
        }catch (e:Exception){
            e.printStackTrace()
            return false
        }
    }

    /**
     * Compares the fixed build code with app_ver parsed as an Int: app_ver "290" gives 284 < 290,
     * so true, while "284" gives false. Unlike its callers, it has no try block, so missing
     * settings or updates throw NullPointerException and a non-numeric app_ver throws
     * NumberFormatException. With isShown true it also stores 0 under UPDATE_SHOWN_COUNT; every
     * call in this class passes false.
     */
    fun isUpdateAvailable(isShown:Boolean):Boolean{
        val update = settingContent!!.data.updates!!
        val appVer = update.app_ver!!
        // Version code of this build
        val versionCode = 284
        if (versionCode < appVer.toInt()){
            if (isShown){
                storeUserData.setInt(0,Constants.UPDATE_SHOWN_COUNT)
            }
            return true
        }else{
            return false
        }
    }


    /**
     * Considers only the first sale entry. It returns that entry when the stored country code is
     * not among its countries. It returns null when the code is among them, or when settings or
     * sales are missing or empty.
     */
    fun getActiveSale():Sale?{
        if(settingContent == null) return  null
        if (settingContent!!.data.sale == null) return null
        if (settingContent!!.data.sale!!.size == 0) return null
        if (isCountryInSaleList(settingContent!!.data.sale!![0].countries)) return null
        return settingContent!!.data.sale!![0]
    }

    /**
     * Matches the trimmed stored COUNTRY_CODE against each entry's code, ignoring case; for
     * example, " us" matches "US". A null or empty list gives false. The stored code is read with
     * !!, so a null from getString throws before any match is tried.
     */
    fun isCountryInSaleList(countries: ArrayList<SaleCountries>?):Boolean{
        if (countries == null) return false

        if (countries.size > 0) {
            for (i in countries.indices) {

                val code = storeUserData.getString(Constants.COUNTRY_CODE)!!

                if (code.trim().equals(countries[i].code,true)) return true
            }

            return false
        }else{
            return false
        }
    }

    /**
     * Uses the same first-entry country test as getActiveSale, so it is true exactly when
     * getActiveSale returns a sale. When it returns true, it also stores false under the literal
     * key IS_SALE_SHOWN.
     */
    fun shouldShowSale():Boolean{
        if(settingContent == null) return  false
        if (settingContent!!.data.sale == null) return false
        if (settingContent!!.data.sale!!.size == 0) return false
        if (!isCountryInSaleList(settingContent!!.data.sale!![0].countries)){
            storeUserData.setBoolean("IS_SALE_SHOWN",false)
            return true
        }
        return false
    }

    /**
     * Reads KEY_IS_PRO, the flag that isPremium combines with the store check.
     */
    fun isProUser() = storeUserData.getBoolean(Constants.KEY_IS_PRO)

    // The app.main.core screens' names. init: the store the premium flag is read from, as onCreate makes it.
    fun init() { storeUserData = PreferenceStore(this) }
    // Premium as the purchase screens saved it or as the store reports it.
    fun isPremium() = isProUser() || com.telriro.premiumhelper.c_2.c()
    /**
     * Passes item first and joins price and currency with a space, so "4.99" and "USD" become
     * "4.99 USD". The player id can be empty when none is known yet.
     */
    fun logPurchase(price: String, item: String, currency: String, productId: String) =
        utils.PurchaseAnalytics.logPurchase(item, getPlayerId(), productId, "$price $currency")
    /**
     * Any failure to start the ACTION_VIEW activity is printed and ignored. Examples are no app
     * handling the URL, or a non-activity context without FLAG_ACTIVITY_NEW_TASK.
     */
    fun openUrl(context: Context, url: String) = try {
        context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)))
    } catch (e: Exception) { e.printStackTrace() }

    /**
     * Reads the IS_PREMIUM flag, the same flag that getInstalledPromo checks.
     */
    val isSaleShown: Boolean
        get() = storeUserData.getBoolean(Constants.IS_PREMIUM)

    /**
     * Adds startTime to the stored ELAPSED_TIME; because startTime stays 0 in this class, the
     * result is the stored value.
     */
    fun getElapsedTime(): Long {
        return storeUserData.getLong(Constants.ELAPSED_TIME) + startTime
    }

    /**
     * Returns the cached PLAYER_ID when it is non-empty. Otherwise it copies a non-empty OneSignal
     * user id into the store and returns that. It returns an empty string when neither exists or
     * when anything throws, including a null from getString.
     */
    fun getPlayerId(): String {
        try {
            if (storeUserData.getString(Constants.PLAYER_ID)!!.isNotEmpty()) {
                return storeUserData.getString(Constants.PLAYER_ID)!!
            }
            if (OneSignal.getDeviceState() != null) {
                if (OneSignal.getDeviceState()!!.userId != null) {
                    if (OneSignal.getDeviceState()!!.userId.isNotEmpty()) {
                        storeUserData.setString(Constants.PLAYER_ID, OneSignal.getDeviceState()!!.userId)
                        return storeUserData.getString(Constants.PLAYER_ID)!!
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Returns a Subcategory wrapping the first promo whose package is missing or disabled, so apps
     * that are installed and enabled are skipped. It returns null for IS_PREMIUM users, for a null
     * or empty promo list, or when every promo app is installed and enabled.
     */
    fun getInstalledPromo():Subcategory?{
        if (!storeUserData.getBoolean(Constants.IS_PREMIUM)) {
            try {
                if (promoItem == null) return null
                if (promoItem!!.data.size > 0){
                    for (i in promoItem!!.data.indices) {
                        val packageName = promoItem!!.data[i].package_name
                        val appInstalled = try {
                            // getApplicationInfo throws NameNotFoundException for a missing
                            // package, which is caught and counted as not installed, the same as a
                            // disabled app.
                            if (applicationContext.packageManager.getApplicationInfo(packageName, 0).enabled) {
                                applicationContext.packageManager.getPackageInfo(packageName, 0)
                                true
                            } else {
                                false
                            }
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            false
                        }

                        if (!appInstalled){
                            val subcategory = Subcategory(0, "", 0, 0, 0,0,null,0,1,"",0,0,null,0,0,"",4)
                            subcategory.setPromoItem(promoItem!!.data[i])
                            return subcategory
                        }else{
                            continue
                        }
                    }
                }else{
                    return null
                }
                return null
            } catch (e: Exception) {
                e.printStackTrace()

                return null
            }
        }else{
            return null
        }
    }





    /**
     * Clears each held reference, removes it from the collection and then calls release; when
     * references is null, nothing is cleared or released. It throws if MemoryManager was never
     * created.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        val manager = MemoryManager.instance ?: throw IllegalStateException("Error in getting instance")
        val references = manager.references
        if (references != null) {
            val iterator = references.iterator()
            while (iterator.hasNext()) {
                iterator.next().clear()
                iterator.remove()
            }
            manager.release()
        }
    }
}
