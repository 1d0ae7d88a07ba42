/*
 * Runs the pro purchase screen. Billing is set up on every start and again when the window regains
 * focus. Each billing event clears the cached premium state and rebuilds it from a fresh purchase
 * refresh, and the plan cards are then redrawn from the result. A purchase moves through
 * billingListener.onProductPurchased, local preferences, a background upload, status broadcasts
 * and a product-details lookup, whose callbacks close the screen through finishWithSuccess. A
 * receiver registered in onCreate and released in onDestroy handles network and restore
 * broadcasts, while applyTheme and bindSkuDetails draw the selected plan, prices, trial text and
 * end dates.
 */
package com.prinoro.caro.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import billing.BillingProcessor
import billing.SubscriptionQueryHandler

import com.google.android.material.snackbar.Snackbar
import com.prinoro.caro.R
import com.prinoro.caro.api.RetrofitHelper
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.base.CoroutineAsyncTask
import com.prinoro.caro.base.MyApplication
import com.prinoro.caro.iab.PurchaseInfo
import com.prinoro.caro.iab.SkuDetails

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

import utils.Constants
import utils.LinkTextUtils
import utils.PriceFormatter
import utils.ViewVisibilityUtils

/**
 * billingProcessor, preferenceStore, isPremium, isFocused and selectedSku are not declared in this
 * class. They are the state that the billing callbacks, the receiver and the UI methods below read
 * and write in turn.
 */
class CaroProActivity : BaseActivity() {

    /**
     * Mirrors the last value passed to onFocusChanged. The network broadcast only schedules
     * delayedInit while this is false, so a focused screen does not re-run setup on each
     * connectivity change.
     */
    var isWindowFocused = false

    /**
     * The base setup always runs first, and only then is connectivity checked. Any exception
     * thrown by the connectivity lookup is treated as offline.
     */
    override fun initBilling(activity: AppCompatActivity, iBillingHandler: BillingProcessor.BillingEventListener) {
        super.initBilling(activity, iBillingHandler)

        // Without an active connection the setup is retried after a delay
        var isNetworkAvailable = false
        try {
            val connectivityManager =
                activity.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            // When there is no active network the lookup gives null, and the safe call turns that
            // into false.
            isNetworkAvailable = activeNetwork?.isConnected == true
        } catch (e: Exception) {
            isNetworkAvailable = false
        }
        if (!isNetworkAvailable) {
            delayedInit()
        }
    }

    /**
     * Acts only when focus actually flips, which it tracks in isFocused; repeated calls with the
     * same value change nothing. Gaining focus dismisses a visible snackbar and re-runs
     * initBilling, but only when mainLayout is found in the current layout.
     */
    override fun onFocusChanged(hasFocus: Boolean) {
        super.onFocusChanged(hasFocus)
        // Updated before the flip check, so it follows every call, including calls that leave
        // isFocused unchanged.
        isWindowFocused = hasFocus
        if (isFocused != hasFocus) {
            isFocused = hasFocus
            if (isFocused) {
                if (snackbar != null && snackbar!!.isShown) {
                    snackbar!!.dismiss()
                }
                val coordinatorLayout =
                    findViewById<ConstraintLayout>(R.id.mainLayout)
                if (coordinatorLayout != null) {
                    initBilling(host(), billingListener)
                }
            } else {
                // Handler() binds to the calling thread's looper, so the posted object runs on
                // that thread about 2000 ms after focus is lost.
                Handler().postDelayed(androidx.appcompat.widget.i1_2(this, 1), 2000)
            }
        }
    }

    /**
     * Starts as VERTICAL_THEME (1). The "ml" branch of onCreate and every applyTheme call
     * overwrite it.
     */
    var currentTheme = 1
    /**
     * These are the only values applyTheme reacts to. Any other value matches no branch and leaves
     * the cards as they are.
     */
    private val HORIZONTAL_THEME = 0
    private val VERTICAL_THEME = 1
    private val DAILY_THEME = 2

    /**
     * Written by bindSkuDetails for an active subscription, as the purchase URL with the sku and
     * package query parameters. The same value is also saved under FINAL_URL.
     */
    var finalUrl = ""

    var snackbar: Snackbar? = null
    /**
     * bindSkuDetails reads this to compute the yearly saving. While it is null, the saving text is
     * never written.
     */
    var monthlySkuDetails: SkuDetails? = null

    /**
     * After the activity starts finishing, it broadcasts ACTION_CLOSE_PRO so that any registered
     * receiver can react to the screen closing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        val intent = Intent()
        intent.action = Constants.ACTION_CLOSE_PRO
        this@CaroProActivity.sendBroadcast(intent)
    }

    /**
     * Inflates the layout and adjusts it for Constants.variant. It then hides the sale badges,
     * wires the click handlers, registers purchaseStateReceiver and fills the privacy text with
     * the new-user wording.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_caro_pro)

        // "yl" hides constLayout, "ym" hides the vertical card plus the year and month panels, and
        // "ml" preselects the horizontal card. Any other variant keeps the layout as inflated.
        if (Constants.variant == "yl") {
            findViewById<ConstraintLayout>(R.id.constLayout).visibility = View.GONE
        } else if (Constants.variant == "ym") {
            findViewById<ConstraintLayout>(R.id.constThemeVert).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.constraintYear).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.constraintMonth).visibility = View.GONE
        } else if (Constants.variant == "ml") {

            // Applies inline the same backgrounds and text colours that
            // applyTheme(HORIZONTAL_THEME) sets. It additionally hides both recommended badges and
            // the daily card.
            currentTheme = HORIZONTAL_THEME
            findViewById<ConstraintLayout>(R.id.constLayout).background =
                ContextCompat.getDrawable(this, R.drawable.bg_theme_sel)
            findViewById<ConstraintLayout>(R.id.constThemeDaily).background =
                ContextCompat.getDrawable(this, R.drawable.bg_theme_unsel)
            findViewById<ConstraintLayout>(R.id.constThemeVert).background =
                ContextCompat.getDrawable(this, R.drawable.bg_theme_unsel)
            findViewById<AppCompatTextView>(R.id.textViewProYearTrail).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<AppCompatTextView>(R.id.textViewProYearThumb2).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<AppCompatTextView>(R.id.textViewProMonthTrail).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            findViewById<AppCompatTextView>(R.id.textViewProMonthThumb2).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            findViewById<AppCompatTextView>(R.id.txtLifetime).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<AppCompatTextView>(R.id.txtLifetimePrice).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<ConstraintLayout>(R.id.viewRecommended2).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.viewRecommended).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.constThemeDaily).visibility = View.GONE
        }

        // The sale badges start out passed to ViewVisibilityUtils.invisible. bindSkuDetails later
        // passes the monthly and yearly ones to hide once their prices are written.
        ViewVisibilityUtils.invisible(findViewById<View>(R.id.viewProYearTitleSale))
        ViewVisibilityUtils.invisible(findViewById<View>(R.id.viewProYearContentSale))
        ViewVisibilityUtils.invisible(findViewById<View>(R.id.viewProMonthTitleSale))
        ViewVisibilityUtils.invisible(findViewById<View>(R.id.viewProMonthContentSale))
        ViewVisibilityUtils.invisible(findViewById<View>(R.id.viewProLifeTitleSale))
        ViewVisibilityUtils.invisible(findViewById<View>(R.id.viewProLifeContentSale))

        findViewById<Toolbar>(R.id.tb_caro_pro).setNavigationOnClickListener(NavigationClickListener(this, 0))
        findViewById<ConstraintLayout>(R.id.constLayout).setOnClickListener(ThemeClickListener(0, this))
        findViewById<ConstraintLayout>(R.id.constThemeDaily).setOnClickListener(ThemeClickListener2(this, 0))
        findViewById<ConstraintLayout>(R.id.constThemeVert).setOnClickListener(ThemeClickListener3(this, 0))

        findViewById<AppCompatImageView>(R.id.btn_close).setOnClickListener(ThemeClickListener4(this, 0))
        findViewById<AppCompatTextView>(R.id.tvRestorePurchase).setOnClickListener(ThemeClickListener5(this, 0))
        findViewById<AppCompatTextView>(R.id.tvManageSubscription).setOnClickListener(ThemeClickListener6(0, this))


        // This registration is paired with the unregisterReceiver call in onDestroy. The receiver
        // therefore stays active for the whole life of the activity.
        val filter = IntentFilter()
        filter.addAction(Constants.ACTION_NETWORK_STATE)
        filter.addAction(Constants.ACTION_RESTORE_PURCHASES)
        filter.addAction(Constants.ACTION_PURCHASE_REFRESH)
        filter.addAction(Constants.ACTION_PRO_STATUS_CHANGED)
        registerReceiver(purchaseStateReceiver, filter)

        // true selects the new-user wording. updateUiForPurchaseState later rebuilds the text with
        // the opposite of isSaleShown.
        setupPrivacyText(true)
    }


    /**
     * Registered without a handler, so onReceive runs on the main thread. A network change retries
     * setup only while the window is unfocused. A restore request either reports
     * restore_purchase_fail, when billing is missing or not initialised, or refreshes purchases.
     */
    val purchaseStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            if (intent.action == Constants.ACTION_NETWORK_STATE) {
                if (!isWindowFocused)
                    delayedInit()
            } else if (intent.action == Constants.ACTION_RESTORE_PURCHASES) {
                try {
                    // Purchases cannot be read until billing exists and is initialised. Otherwise
                    // the user only sees the failure message and the method returns.
                    if (billingProcessor == null || !billingProcessor!!.isInitialized) {
                        val coordinatorLayout =
                            findViewById<ConstraintLayout>(R.id.mainLayout)
                        val errormsg = com.prinoro.caro.base.App.instance.appContext!!
                            .getString(R.string.restore_purchase_fail)
                        // Snackbar.make throws when it gets no usable view, for example when
                        // mainLayout is absent. That error is caught and only logged.
                        try {
                            Snackbar.make(coordinatorLayout, errormsg, Snackbar.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return
                    }
                    // Counted before the refresh starts, so RestorePurchasesListener receives the
                    // number of owned in-app products plus subscriptions known beforehand. For
                    // example, one lifetime purchase and no subscriptions gives 1.
                    val totalCount =
                        billingProcessor!!.purchasedProducts().size + billingProcessor!!.subscriptions().size
                    billingProcessor!!.refreshPurchases(
                        RestorePurchasesListener(this@CaroProActivity, totalCount)
                    )
                } catch (outerEx: Exception) {
                    outerEx.printStackTrace()
                }
            }
        }
    }

    /**
     * Posts DelayedInitRunnable 500 ms later on the calling thread's looper. The catch covers
     * creating a Handler on a thread that has no looper, which throws.
     */
    fun delayedInit() {
        try {
            Handler().postDelayed(DelayedInitRunnable(0, this@CaroProActivity), 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the cached premium state: the premium SKU, isPremium, and the stored PREMIUM_SKUID
     * and PRO_SUCCESS_MESSAGE. It then asks billing to refresh, so the new state comes from what
     * the store reports. While billing is missing or uninitialised it returns first and the old
     * state stays in place. lastPurchase is passed on unchanged to refreshOwnedProducts.
     */
    fun resetPurchaseState(lastPurchase: Boolean) {
        try {
            if (billingProcessor == null || !billingProcessor!!.isInitialized) return
            setPremiumSku("")
            isPremium = false
            preferenceStore.putString("PREMIUM_SKUID", "")
            preferenceStore.putString("PRO_SUCCESS_MESSAGE", "")

            // Both callbacks end in refreshOwnedProducts. onRefreshFinished first runs
            // onBillingReady, and its finally makes the lifetime lookup happen even when
            // onBillingReady throws.
            billingProcessor!!.refreshPurchases(object : BillingProcessor.PurchaseRefreshListener {
                override fun onRefreshSuccess() {

                    refreshOwnedProducts(this@CaroProActivity, lastPurchase)

                }

                override fun onRefreshFinished() {
                    try {
                        if (billingProcessor?.isInitialized == true) {
                            onBillingReady(billingProcessor!!)
                        }
                    } catch (t: Exception) {
                        t.printStackTrace()
                    } finally {
                        refreshOwnedProducts(this@CaroProActivity, lastPurchase)
                    }
                }
            })
        } catch (t: Exception) {
            try {
                t.printStackTrace()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
    }

    /**
     * Receives billing events. Each of its four handlers ends by calling
     * resetPurchaseState(false), which rebuilds the cached state from a fresh refresh.
     */
    val billingListener = object : BillingProcessor.BillingEventListener {
        override fun onInitialized() {
            resetPurchaseState(false)
        }

        // The purchase is recorded locally first, by setting KEY_IS_PRO to true and storing the
        // product id as PREMIUM_SKUID. The later broadcasts and network steps therefore start from
        // a pro state. A non-null purchase record is also handed to PurchaseUploadTask.
        override fun onProductPurchased(productId: String, purchaseInfo: PurchaseInfo?) {
            preferenceStore.putBoolean(Constants.KEY_IS_PRO, true)
            preferenceStore.putString("PREMIUM_SKUID", productId)
            setPremiumSku(productId)
            if (purchaseInfo != null) {
                PurchaseUploadTask(purchaseInfo).execute()
            }
            // Only purchases started with a FROMWHERETOPURCHASE extra are reported. The event name
            // is that extra with the product id appended directly, and the device token is sent as
            // android_device_token.
            if (intent.extras != null) {
                if (intent.extras!!.containsKey("FROMWHERETOPURCHASE")) {
                    val oneSignalId = preferenceStore.getString(Constants.KEY_DEVICE_TOKEN)!!
                    val msg =
                        intent.extras!!.getString("FROMWHERETOPURCHASE")!! + productId
                    try {
                        val analyticsBundle = Bundle()
                        analyticsBundle.putString("android_device_token", oneSignalId)
                        com.prinoro.caro.base.App.instance.firebaseAnalytics?.a(analyticsBundle, msg)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // This local intent shadows the activity's intent, but only inside this block.
                    val intent = Intent()
                    intent.action = Constants.ACTION_PURCHASE_TRACK
                    this@CaroProActivity.sendBroadcast(intent)
                }
            }
            // Rebuilds the premium state from a fresh refresh before ACTION_PRO_STATUS_CHANGED and
            // ACTION_PURCHASE_COMPLETE are sent.
            resetPurchaseState(false)
            val intent = Intent()
            intent.action = Constants.ACTION_PRO_STATUS_CHANGED
            this@CaroProActivity.sendBroadcast(intent)
            val intent1 = Intent()
            intent1.action = Constants.ACTION_PURCHASE_COMPLETE
            this@CaroProActivity.sendBroadcast(intent1)

            // The lifetime product is looked up as a one-time product, and every other SKU as a
            // "subs" subscription. Both callbacks close the screen through finishWithSuccess,
            // whether details arrive or an error is reported. With billing unavailable no lookup
            // runs, and the screen stays open.
            if (selectedSku == Constants.SKU_LIFETIME) {
                if (billingProcessor != null && billingProcessor!!.isInitialized) {
                    billingProcessor!!.getProductDetails(
                        SkuDetailsSuccessCallback(this@CaroProActivity, productId),
                        productId
                    )
                }
            } else {
                if (billingProcessor != null && billingProcessor!!.isInitialized) {
                    val listener = SkuDetailsFallbackCallback(this@CaroProActivity, productId)
                    val skuList = ArrayList<String>()
                    skuList.add(productId)
                    billingProcessor!!.querySkuDetails(
                        skuList,
                        "subs",
                        SubscriptionQueryHandler(billingProcessor!!, listener)
                    )
                }
            }


        }

        // A billing error drops the cached premium state and triggers a refresh, just as
        // initialisation does.
        override fun onBillingError() {
            resetPurchaseState(false)
        }

        // Checks selectedSku with the matching query: lifetime goes through isLifetimeActive and
        // anything else through isSubscriptionActive. Uninitialised billing counts as inactive.
        // Only an active result writes PREMIUM_SKUID, and both outcomes then call
        // resetPurchaseState(false).
        override fun onBillingCheck() {
            val isPurchasedAndActive: Boolean
            if (billingProcessor != null && billingProcessor!!.isInitialized) {
                if (selectedSku == Constants.SKU_LIFETIME) {
                    isPurchasedAndActive =
                        billingProcessor!!.isLifetimeActive(selectedSku)
                } else {
                    isPurchasedAndActive =
                        billingProcessor!!.isSubscriptionActive(selectedSku)
                }
            } else {
                isPurchasedAndActive = false
            }
            if (isPurchasedAndActive) {
                preferenceStore.putString("PREMIUM_SKUID", selectedSku)
                resetPurchaseState(false)
            } else {
                resetPurchaseState(false)
            }
        }
    }

    /**
     * Formats the privacy template with up to three parts, using an empty string for any part that
     * is absent. For example, two parts fill the first two placeholders and the third becomes
     * empty. An empty template hides tvPrivacyPolicy. PrivacyPostRunnable is posted to the view
     * either way, so it runs later on the UI thread rather than inside this call.
     */
    fun setupPrivacyText(isNewUser: Boolean) {
        try {
            var privacyText = buildPrivacyText(this@CaroProActivity, isNewUser, false, 14)
            val privacyParts = getPrivacyParts(isNewUser)
            val tvPrivacyPolicy = findViewById<AppCompatTextView>(R.id.tvPrivacyPro)
            val visibility: Int
            if (privacyText.isNotEmpty()) {
                privacyText = String.format(
                    privacyText,
                    if (privacyParts.size > 0) privacyParts[0] else "",
                    if (privacyParts.size > 1) privacyParts[1] else "",
                    if (privacyParts.size > 2) privacyParts[2] else ""
                )

                LinkTextUtils.setClickableText(host(), tvPrivacyPolicy, privacyText)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            tvPrivacyPolicy.visibility = visibility

            findViewById<AppCompatTextView>(R.id.tvPrivacyPro).post(
                PrivacyPostRunnable(this@CaroProActivity, isNewUser, privacyParts)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks billing for owned purchases of the lifetime product only. LifetimeSkuCallback receives
     * the result together with lastPurchase. Nothing is requested while billing is missing or
     * uninitialised.
     */
    fun refreshOwnedProducts(
        activity: CaroProActivity,
        lastPurchase: Boolean
    ) {
        try {
            val inappList = ArrayList<String>()
            inappList.add(Constants.SKU_LIFETIME)
            val billingProcessor = activity.billingProcessor
            if (billingProcessor != null && billingProcessor.isInitialized) {
                billingProcessor.fetchPurchases(inappList, LifetimeSkuCallback(activity, lastPurchase))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Queries the monthly and yearly subscription products in a single request, and
     * SubscriptionSkuCallback receives the answer along with lastPurchase. Like
     * refreshOwnedProducts, it does nothing without initialised billing.
     */
    fun querySubscriptionDetails(
        activity: CaroProActivity,
        lastPurchase: Boolean
    ) {
        try {
            val subsList = ArrayList<String>()
            subsList.add(Constants.SKU_MONTHLY)
            subsList.add(Constants.SKU_YEARLY)
            val billingProcessor = activity.billingProcessor
            if (billingProcessor != null && billingProcessor.isInitialized) {
                billingProcessor.querySkus(subsList, SubscriptionSkuCallback(activity, lastPurchase))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks the visible panel from isPremium, the application's isSaleShown flag and the stored
     * PREMIUM_SKUID. Premium with the sale flag shows constOTOneTime, except for a lifetime owner,
     * whose plan list, one-time panel, manage link and trial text are all hidden. Premium without
     * the flag shows the plan list. A non-premium user gets the plan list and refreshed privacy
     * text.
     */
    fun updateUiForPurchaseState(lastPurchase: Boolean) {
        try {
            if (isPremium) {
                if (MyApplication.instance.isSaleShown) {

                    if (preferenceStore.getString("PREMIUM_SKUID") == Constants.SKU_LIFETIME) {
                        findViewById<AppCompatTextView>(R.id.tvTrialText).text =
                            resources.getString(R.string.alreadyPurchased)
                        findViewById<ScrollView>(R.id.scrollView).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.constOTOneTime).visibility = View.GONE
                        findViewById<AppCompatTextView>(R.id.tvManageSubscription).visibility =
                            View.GONE
                        findViewById<AppCompatTextView>(R.id.tvTrialText).visibility = View.GONE
                    } else {
                        findViewById<ScrollView>(R.id.scrollView).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.constOTOneTime).visibility =
                            View.VISIBLE
                    }
                } else {
                    findViewById<ScrollView>(R.id.scrollView).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.constOTOneTime).visibility = View.GONE
                }
            } else {
                findViewById<ScrollView>(R.id.scrollView).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.constOTOneTime).visibility = View.GONE

                setupPrivacyText(!MyApplication.instance.isSaleShown)


                // Highlights a card only for a last purchase. Monthly maps to HORIZONTAL_THEME,
                // yearly to VERTICAL_THEME and lifetime to DAILY_THEME. An empty or unknown
                // selectedSku falls back to VERTICAL_THEME.
                if (lastPurchase) {

                    if (selectedSku == Constants.SKU_MONTHLY) {
                        applyTheme(HORIZONTAL_THEME)
                    } else if (selectedSku == Constants.SKU_YEARLY) {
                        applyTheme(VERTICAL_THEME)
                    } else if (selectedSku == Constants.SKU_LIFETIME) {
                        applyTheme(DAILY_THEME)
                    } else {
                        applyTheme(VERTICAL_THEME)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Fills the screen from one product's details. It returns without changes when
     * billingProcessor is null (the !! throws and is caught) or when the active check throws. An
     * active subscription gets an end date. Otherwise the monthly or yearly card receives its
     * price, trial text and saving, and any other product id changes nothing visible.
     */
    fun bindSkuDetails(
        activity: CaroProActivity,
        skuDetails: SkuDetails
    ) {
        val productId = skuDetails.productId
        val sdf: SimpleDateFormat
        val bp: BillingProcessor
        try {
            // This formatter uses the device's default locale and serves the displayed text. The
            // stored end date further down uses English instead.
            sdf = SimpleDateFormat("dd MMMM yyyy")
            bp = activity.billingProcessor!!
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        val subscriptionPeriod = skuDetails.subscriptionPeriod
        val isPurchased: Boolean
        try {
            isPurchased = bp.isSubscriptionActive(productId)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        var justPriceString = ""
        val isInIntro = skuDetails.haveTrialPeriod
        val freeTrialText = skuDetails.subscriptionFreeTrialPeriod
        var hasFreeTrial = false

        try {
            // For an active subscription, the end date is the purchase time moved forward by the
            // trial length plus one unit, and then by one billing period.
            if (isPurchased) {
                activity.finalUrl = Constants.URL_PURCHASE_WEB + "?sku=" + productId + "&package=" + activity.getPackageName()
                activity.preferenceStore.putString("FINAL_URL", activity.finalUrl)
                activity.findViewById<ScrollView>(R.id.scrollView).visibility = View.GONE
                activity.findViewById<ConstraintLayout>(R.id.constOTOneTime).visibility = View.GONE

                val purchaseInfo = bp.getPurchaseInfo(productId)
                val calTime = Calendar.getInstance()
                // purchaseInfo!! throws when billing has no purchase record. The outer catch logs
                // it, leaving both panels hidden and the end date unstored.
                calTime.time = purchaseInfo!!.purchaseData.purchaseTime

                if (isInIntro) {
                    // Stripping every character except digits and dots leaves the count. With a
                    // trial of P7D the count is 7, and the unit letter D falls to the last branch,
                    // which moves the date by 1 + 7 = 8 days.
                    val numStr = Regex("[^\\d.]")
                        .replace(freeTrialText, "")
                    val charArray = freeTrialText.toCharArray()

                    // The third character of a period string holds its unit
                    val s = charArray[2].toString()
                    if (s.equals("y", true)) {
                        calTime[Calendar.YEAR] = calTime[Calendar.YEAR] + 1 + Integer.parseInt(numStr)
                    } else if (s.equals("m", true)) {
                        calTime[Calendar.MONTH] = calTime[Calendar.MONTH] + 1 + Integer.parseInt(numStr)
                    } else if (s.equals("w", true)) {
                        calTime[Calendar.WEEK_OF_YEAR] = calTime[Calendar.WEEK_OF_YEAR] + 1 + Integer.parseInt(numStr)
                    } else {
                        calTime[Calendar.DAY_OF_MONTH] =
                            calTime[Calendar.DAY_OF_MONTH] + 1 + Integer.parseInt(numStr)
                    }
                }

                // Next, one billing period is added. P1M gives a count of 1 with unit M, so the
                // month advances by 1, and Calendar rolls into the next year when the month passes
                // December.
                val numStr = Regex("[^\\d.]")
                    .replace(subscriptionPeriod, "")
                val charArray = subscriptionPeriod.toCharArray()
                val s = charArray[2].toString()
                if (s.equals("y", true)) {
                    calTime[Calendar.YEAR] = calTime[Calendar.YEAR] + Integer.parseInt(numStr)
                } else if (s.equals("m", true)) {
                    calTime[Calendar.MONTH] = calTime[Calendar.MONTH] + Integer.parseInt(numStr)
                } else {
                    calTime[Calendar.DAY_OF_MONTH] =
                        calTime[Calendar.DAY_OF_MONTH] + Integer.parseInt(numStr)
                }

                // Show the end date of the active subscription and store it
                if (productId == Constants.SKU_MONTHLY) {
                    // The end-date text is written while tvTrialText is set to GONE. It is
                    // prepared here but not shown.
                    activity.findViewById<AppCompatTextView>(R.id.tvTrialText).visibility =
                        View.GONE
                    (activity.findViewById<AppCompatTextView>(R.id.tvTrialText) as TextView).text =
                        String.format(
                            activity.getString(R.string.your_subscription_end_on),
                            activity.getString(R.string.pro_sku_month_desc)
                        ) + " " + sdf.format(calTime.time)
                } else if (productId == Constants.SKU_YEARLY) {
                    activity.findViewById<AppCompatTextView>(R.id.tvTrialText).visibility =
                        View.GONE
                    (activity.findViewById<AppCompatTextView>(R.id.tvTrialText) as TextView).text =
                        String.format(
                            activity.getString(R.string.your_subscription_end_on),
                            activity.getString(R.string.pro_sku_year_desc)
                        ) + " " + sdf.format(calTime.time)
                }

                // Stored with Locale.ENGLISH, so KEY_SUB_END_DATE keeps English month names
                // whatever the device language is, unlike the displayed text.
                val simpleDateFormat = SimpleDateFormat(
                    "dd MMMM yyyy",
                    Locale.ENGLISH
                )
                activity.preferenceStore.putString(
                    Constants.KEY_SUB_END_DATE,
                    simpleDateFormat.format(calTime.time)
                )
                // Returns here so that an active subscription never has its price or trial fields
                // filled.
                return
            }

            // Builds the trial label using the same digit stripping. P3D gives the count 3, a
            // space and free_trial_day. A week count is converted to days, so P1W gives 7. A unit
            // other than y, m, w or d still sets hasFreeTrial.
            if (isInIntro) {
                val numStr = Regex("[^\\d.]")
                    .replace(freeTrialText, "")
                val charArray = freeTrialText.toCharArray()

                val s = charArray[2].toString()
                if (s.equals("y", true)) {
                    justPriceString = (numStr + " " +
                            activity.getString(R.string.free_trial_year))
                    hasFreeTrial = true
                } else if (s.equals("m", true)) {
                    justPriceString = (numStr + " " +
                            activity.getString(R.string.free_trial_month))
                    hasFreeTrial = true
                } else if (s.equals("w", true)) {
                    val loop = Integer.parseInt(numStr) * 7
                    justPriceString =
                        loop.toString() + " " + activity.getString(R.string.free_trial_day)
                    hasFreeTrial = true
                } else if (s.equals("d", true)) {
                    justPriceString =
                        (numStr + " " + activity.getString(R.string.free_trial_day))
                    hasFreeTrial = true
                } else {
                    activity.getString(R.string.onetime)
                    hasFreeTrial = true
                }
            }

            val isMonthly = (productId == Constants.SKU_MONTHLY)
            val skuPrice = skuDetails.priceText

            // The monthly product only gets its price line, the price text followed by a slash and
            // pro_btn_month, and its sale badges hidden. It returns before the yearly block.
            if (isMonthly) {
                // Monthly SKU set prices
                activity.findViewById<AppCompatTextView>(R.id.textViewProMonthThumb2).text =
                    skuPrice + "/" + activity.getString(R.string.pro_btn_month)

                ViewVisibilityUtils.hide(activity.findViewById<View>(R.id.viewProMonthTitleSale))
                ViewVisibilityUtils.hide(activity.findViewById<View>(R.id.viewProMonthContentSale))
                return
            }

            // Without a trial, the yearly label shows onetime and keeps its current visibility.
            // With a trial, the label is made visible and shows the trial text.
            if (productId == Constants.SKU_YEARLY) {
                if (hasFreeTrial) {
                    activity.findViewById<AppCompatTextView>(R.id.textViewProYearTrail).visibility =
                        View.VISIBLE
                    activity.findViewById<AppCompatTextView>(R.id.textViewProYearTrail).text =
                        justPriceString
                } else {
                    activity.findViewById<AppCompatTextView>(R.id.textViewProYearTrail).text =
                        activity.getString(R.string.onetime)
                }
                // The yearly price line is written for the yearly product whatever the trial or
                // saving outcome.
                activity.findViewById<AppCompatTextView>(R.id.textViewProYearThumb2).text =
                    skuPrice + "/" + activity.getString(R.string.pro_btn_yearly)

                // The saving compares twelve monthly payments with one yearly price. A monthly
                // 5.00 gives 60.00, and a yearly 30.00 gives 100 - 100 × 30 / 60 = 50, shown as
                // pro_save, a space, 50 formatted by PriceFormatter, then %. The absolute value
                // keeps the figure positive if the yearly price is higher. monthlySkuDetails must
                // already be set when the yearly details arrive.
                if (activity.monthlySkuDetails != null) {
                    val monthlyTotal = activity.monthlySkuDetails!!.priceValue * 12
                    val yearlyVal = skuDetails.priceValue!!
                    val doubleDiscount = Math.abs(
                        100.0f - 100 * yearlyVal / monthlyTotal
                    )

                    activity.findViewById<TextView>(R.id.txtSaveDesc).text =
                        activity.getString(R.string.pro_save) + " " +
                                PriceFormatter.format(doubleDiscount) + "%"
                }

                // The recommended badges are shown only for the "ym" and "caro_plus" variants.
                if (Constants.variant == "ym" || Constants.variant == "caro_plus") {
                    ViewVisibilityUtils.show(activity.findViewById<ConstraintLayout>(R.id.viewRecommended))

                    ViewVisibilityUtils.show(activity.findViewById<ConstraintLayout>(R.id.viewRecommended2))

                }

                ViewVisibilityUtils.hide(activity.findViewById<View>(R.id.viewProYearTitleSale))
                ViewVisibilityUtils.hide(activity.findViewById<View>(R.id.viewProYearContentSale))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores theme in currentTheme, then paints the three plan containers with bg_theme_sel or
     * bg_theme_unsel and sets the year, month and lifetime label colours. HORIZONTAL_THEME selects
     * constLayout and gives the month labels white text. DAILY_THEME selects constThemeVert and
     * gives the lifetime labels white text. VERTICAL_THEME selects constThemeDaily and gives the
     * year labels white text.
     */
    fun applyTheme(theme: Int) {
        try {
            currentTheme = theme

            when (theme) {
                HORIZONTAL_THEME -> {
                    findViewById<ConstraintLayout>(R.id.constLayout).background =
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.bg_theme_sel
                        )
                    findViewById<ConstraintLayout>(R.id.constThemeDaily).background =
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.bg_theme_unsel
                        )
                    findViewById<ConstraintLayout>(R.id.constThemeVert).background =
                        ContextCompat.getDrawable(this, R.drawable.bg_theme_unsel)
                    findViewById<AppCompatTextView>(R.id.textViewProYearTrail).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.textViewProYearThumb2).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.textViewProMonthTrail).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.textViewProMonthThumb2).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.txtLifetime).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.txtLifetimePrice).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                }

                DAILY_THEME -> {
                    findViewById<ConstraintLayout>(R.id.constLayout).background =
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.bg_theme_unsel
                        )
                    findViewById<ConstraintLayout>(R.id.constThemeDaily).background =
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.bg_theme_unsel
                        )
                    findViewById<ConstraintLayout>(R.id.constThemeVert).background =
                        ContextCompat.getDrawable(this, R.drawable.bg_theme_sel)
                    findViewById<AppCompatTextView>(R.id.textViewProYearTrail).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.textViewProYearThumb2).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.textViewProMonthTrail).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.textViewProMonthThumb2).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.txtLifetime).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.txtLifetimePrice).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                }

                VERTICAL_THEME -> {
                    findViewById<ConstraintLayout>(R.id.constLayout).background =
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.bg_theme_unsel
                        )
                    findViewById<ConstraintLayout>(R.id.constThemeVert).background =
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.bg_theme_unsel
                        )
                    findViewById<ConstraintLayout>(R.id.constThemeDaily).background =
                        ContextCompat.getDrawable(this, R.drawable.bg_theme_sel)
                    findViewById<AppCompatTextView>(R.id.textViewProYearTrail).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.textViewProYearThumb2).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.textViewProMonthTrail).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.textViewProMonthThumb2).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.txtLifetime).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                    findViewById<AppCompatTextView>(R.id.txtLifetimePrice).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters the receiver added in onCreate before the base teardown, so each registration is
     * released once.
     */
    override fun onDestroy() {
        host().unregisterReceiver(purchaseStateReceiver)
        super.onDestroy()
    }

    /**
     * Billing setup runs on every start, not only when the activity is first created.
     */
    override fun onStart() {
        super.onStart()
        initBilling(host(), billingListener)
    }

    /**
     * Finishes the given activity and sends two broadcasts with literal action names,
     * ACTION_SHOW_SUCCESS_DIALOG and ACTION_UPDATE_POPLER_PRO_UI. Both product-detail callbacks
     * call it once they are done.
     */
    fun finishWithSuccess(
        activity: CaroProActivity
    ) {
        activity.finish()
        val intent = Intent()
        intent.action = "ACTION_SHOW_SUCCESS_DIALOG"
        activity.sendBroadcast(intent)
        val intent1 = Intent()
        intent1.action = "ACTION_UPDATE_POPLER_PRO_UI"
        activity.sendBroadcast(intent1)
    }

    /**
     * Writes isPremium into KEY_IS_PRO, and broadcasts ACTION_PRO_STATUS_CHANGED only when the
     * stored value differs, so repeated syncs with the same state send nothing. The finally always
     * redraws the screen through updateUiForPurchaseState, even when the preference step throws.
     */
    fun syncProStateAndNotify(
        activity: CaroProActivity,
        lastPurchase: Boolean
    ) {
        try {
            val wasPreviouslyPro = activity.preferenceStore.getBoolean(Constants.KEY_IS_PRO)
            activity.preferenceStore.putBoolean(Constants.KEY_IS_PRO, activity.isPremium)
            if (wasPreviouslyPro != activity.isPremium) {
                val intent = Intent()
                intent.action = Constants.ACTION_PRO_STATUS_CHANGED
                activity.sendBroadcast(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            activity.updateUiForPurchaseState(lastPurchase)
        }
    }

    /**
     * Reports one purchase to the backend. The request carries the base parameters, purchase_only
     * 1, pro 1 or 0 from isSaleShown, and purchase_data as JSON. That JSON has a subscriptions
     * array whose entry holds product_id, order_id, purchase_time in milliseconds and auto_renew.
     * A null purchase record sends an empty array.
     */
    class PurchaseUploadTask(private val purchaseInfo: PurchaseInfo) : CoroutineAsyncTask<Void, Void, Any>() {
        override fun doInBackground(vararg params: Void?): Any? {
            try {
                val mApi = RetrofitHelper()
                val map = mApi.getBaseParams()
                map["purchase_only"] = "1"
                val purchaseData = JSONObject()
                val jsonArray = JSONArray()
                val aPurchaseData = purchaseInfo.purchaseData
                if (aPurchaseData != null) {
                    val json = JSONObject()
                    json.put(
                        "product_id",
                        aPurchaseData.productId
                    )
                    json.put(
                        "order_id",
                        aPurchaseData.orderId
                    )
                    json.put(
                        "purchase_time",
                        aPurchaseData.purchaseTime.time
                    )
                    json.put(
                        "auto_renew",
                        aPurchaseData.autoRenewing
                    )
                    jsonArray.put(json)
                }
                purchaseData.put("subscriptions", jsonArray)
                map["purchase_data"] = purchaseData.toString()
                if (MyApplication.instance.isSaleShown) {
                    map["pro"] = "1"
                } else {
                    map["pro"] = "0"
                }
                // execute() blocks until the response arrives. The body is read and dropped,
                // failures are only logged, and the task always returns null.
                val response = mApi.getApiService().postRequest("user_details", map).execute()
                if (response.isSuccessful) {
                    response.body()?.string()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
