/*
 * Shared base of the app's screens. It wraps each screen's context in the saved language and
 * offers getters that return the screen itself or its one lazy PrefsStore. It turns connectivity
 * and focus events into the open hooks onConnectivityChanged and onFocusChanged. Billing is
 * connected through initBilling, after which onBillingReady and applySkuDetails set purchasedSku
 * and isPremium and store values in preferences. It also builds the offer notice and its links,
 * and shows the standard dialogs.
 */
package com.prinoro.caro.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.main.core.utils.AppConstants
import app.util.PrefsStore
import billing.BillingProcessor
import com.prinoro.caro.R
import com.prinoro.caro.iab.SkuDetails

/** Base of the app's screens: context getters, preferences, connectivity and focus callbacks, billing. */
open class BaseActivity : AppCompatActivity() {

    // Each screen shows the language the user chose (saved by App and LanguagesActivity).
    override fun attachBaseContext(base: Context) = super.attachBaseContext(
        app.util.LocaleContextWrapper.wrap(base, PrefsStore(base).getString(app.util.AppConstants.keyDefaultLanguage)))

    var billingProcessor: BillingProcessor? = null
    @get:JvmName("hasPremium") var isPremium = false // JVM name left free for PreviewVideoActivity.isPremium()
    /**
     * Another name for isPremium; reading or writing either one changes the same flag.
     */
    var isProPurchased: Boolean
        get() = isPremium
        set(value) { isPremium = value }
    var purchasedSku = ""
    var selectedSku = ""
    var isFocused = false
    var isConnected = false

    /**
     * Created on first use and shared by every prefs getter below, so all of them read and write
     * one store.
     */
    @get:JvmName("preferenceStoreField")
    val preferenceStore: PrefsStore by lazy { PrefsStore(this) }
    fun preferenceStore(): PrefsStore = preferenceStore
    fun getPreferenceStore(): PrefsStore = preferenceStore
    val prefs: PrefsStore @JvmName("prefsField") get() = preferenceStore
    fun getPrefs(): PrefsStore = preferenceStore
    fun prefs(): PrefsStore = preferenceStore

    fun currentActivity(): BaseActivity = this
    fun getCurrentActivity(): BaseActivity = this
    fun host(): BaseActivity = this
    fun getActivity(): BaseActivity = this
    val activityContext: BaseActivity @JvmName("activityContextField") get() = this
    fun getActivityContext(): BaseActivity = this
    fun activityContext(): BaseActivity = this
    val hostActivity: BaseActivity @JvmName("hostActivityField") get() = this
    fun getHostActivity(): BaseActivity = this
    val intentContext: Context get() = this
    val themeContext: Context get() = this
    val viewContext: Context get() = this

    /**
     * Checks the network again on each connectivity broadcast and passes the result to
     * onConnectivityChanged.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = onConnectivityChanged(networkAvailable())
    }

    /**
     * True only when the active network reports connected; no active network, or any exception,
     * gives false.
     */
    fun networkAvailable(): Boolean = try {
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
    } catch (e: Exception) {
        false
    }

    override fun onResume() {
        super.onResume()
        @Suppress("DEPRECATION")
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // From API 33 the receiver is registered as not exported, so other apps cannot send to it.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(networkReceiver, filter)
        // Reports the current state at once, so subclasses get a value on every resume.
        onConnectivityChanged(networkAvailable())
    }

    override fun onPause() {
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws, so the two must stay balanced.
        unregisterReceiver(networkReceiver)
        super.onPause()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        onFocusChanged(hasFocus)
    }

    open fun onFocusChanged(hasFocus: Boolean) {}

    open fun onConnectivityChanged(value: Boolean) {}

    /** Connects billing (once per screen) and reports readiness to [listener]. */
    open fun initBilling(activity: AppCompatActivity, listener: BillingProcessor.BillingEventListener) {
        // A processor made earlier by this screen is reused, so a second call only swaps the
        // listener and initializes again.
        val bp = billingProcessor ?: BillingProcessor(activity, AppConstants.BILLING_LICENSE_KEY, listener)
        billingProcessor = bp
        bp.listener = listener
        bp.initialize()
    }

    fun setPremiumSku(sku: String) {
        purchasedSku = sku
    }

    fun updatePurchasedSku(sku: String) = setPremiumSku(sku)

    /** Derives the premium state from what billing reports as owned. */
    fun onBillingReady(bp: BillingProcessor) {
        // Subscriptions come before one-time products, so the first subscription, if any, becomes
        // purchasedSku. With nothing owned, the SKU is cleared and isPremium is false, while a
        // saved PREMIUM_SKUID is left as it was.
        val owned = bp.subscriptions() + bp.purchasedProducts()
        setPremiumSku(owned.firstOrNull() ?: "")
        isPremium = owned.isNotEmpty()
        if (isPremium) preferenceStore.putString("PREMIUM_SKUID", purchasedSku)
    }

    fun onBillingInitialized(bp: BillingProcessor) = onBillingReady(bp)

    /** Keeps the message the success dialog shows for a product billing reports as owned. */
    fun applySkuDetails(details: SkuDetails, bp: BillingProcessor) {
        // Products with no purchase record in billing are ignored, leaving the premium state
        // untouched.
        if (bp.getPurchaseInfo(details.productId) == null) return
        setPremiumSku(details.productId)
        isPremium = true
        preferenceStore.putString("PRO_SUCCESS_MESSAGE", getString(R.string.pro_success_message, details.title, details.priceText))
    }

    fun applyPurchaseDetails(details: SkuDetails, bp: BillingProcessor) = applySkuDetails(details, bp)

    /**
     * Notice under the offers, with %1$s..%3$s for the links of [getPrivacyParts]. [parts] picks the
     * sentences: 2 renewal, 4 trial (new users only), 8 links.
     */
    fun buildPrivacyText(context: Context, isNewUser: Boolean, isSale: Boolean, parts: Int): String {
        // For example, parts 14 (2+4+8) with isSale true and a new user gives the sale, trial and
        // links sentences joined by spaces. For a returning user the trial sentence is dropped,
        // and parts 0 gives an empty string.
        val text = ArrayList<String>()
        if (parts and 2 != 0) text.add(context.getString(if (isSale) R.string.premium_sale_notice else R.string.premium_renew_notice))
        if (parts and 4 != 0 && isNewUser) text.add(context.getString(R.string.premium_trial_notice))
        if (parts and 8 != 0) text.add(context.getString(R.string.premium_links_notice))
        return text.joinToString(" ")
    }

    /** Terms, privacy and manage-subscription links, in the order of the notice's placeholders. */
    fun getPrivacyParts(isNewUser: Boolean): List<String> {
        // Only a returning user with a known SKU gets "sku=<id>&" before the package in the manage
        // link.
        val sku = if (!isNewUser && purchasedSku.isNotEmpty()) "sku=$purchasedSku&" else ""
        return listOf(AppConstants.TERMS_OF_USE_URL, AppConstants.PRIVACY_POLICY_URL,
            AppConstants.MANAGE_SUBSCRIPTIONS_URL + "?" + sku + "package=" + packageName)
    }

    /**
     * 14 asks for all three sentences, always in their sale form.
     */
    fun privacyText(isPopupShown: Boolean) = buildPrivacyText(this, isPopupShown, true, 14)

    fun privacyUrls(isPopupShown: Boolean) = getPrivacyParts(isPopupShown)

    /**
     * If no app can open the URL, the exception is printed and not thrown.
     */
    fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Releases the billing connection before the screen goes away.
        billingProcessor?.release()
        super.onDestroy()
    }

    companion object {
        /** [mask] is the call sites' original default-argument mask; it changes nothing. */
        @JvmStatic
        fun showDialog(
            activity: Activity, title: String, message: String, positive: String, negative: String,
            onPositive: DialogInterface.OnClickListener?, onNegative: DialogInterface.OnClickListener?, mask: Int
        ): AlertDialog = AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).show()

        /**
         * Same dialog, but back or a tap outside cannot dismiss it, so the user must press a
         * button.
         */
        @JvmStatic
        fun showConfirmDialog(
            activity: Activity, title: String, message: String, positive: String, negative: String,
            onPositive: DialogInterface.OnClickListener?, onNegative: DialogInterface.OnClickListener?, mask: Int
        ): AlertDialog = showDialog(activity, title, message, positive, negative, onPositive, onNegative, mask)
                .also { it.setCancelable(false) }
    }
}
