/*
 * Runs a sale screen that offers three plan cards (monthly, yearly, lifetime), shows their prices
 * and lets the user restore or complete a purchase through a BillingProcessor. onStart calls
 * initBilling with billingListener. Each billing event, and every restore or connectivity
 * recovery, goes through resetPurchaseState. That method clears the stored purchase state, reloads
 * purchases and calls the companion's queryPurchases, whose listener classes carry the activity
 * and the reset flag onward. updateSubscriptionUi chooses which panels are visible and feeds the
 * six SkuDetails fields to bindSkuPrices in base/offer pairs. A successful purchase is uploaded to
 * the server, logged for analytics and broadcast; it ends in finalizeSuccess through one of the
 * two tracking callbacks at the bottom of the file.
 */
package com.prinoro.caro.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.prinoro.caro.R
import com.prinoro.caro.api.RetrofitHelper
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.base.CoroutineAsyncTask
import com.prinoro.caro.base.MyApplication
import com.prinoro.caro.iab.PurchaseInfo
import com.prinoro.caro.iab.SkuDetails

import billing.BillingProcessor
import billing.SubscriptionDetailsCallback
import utils.Constants
import utils.ImageUrls
import utils.PurchaseAnalytics
import utils.TextViewUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale

import kotlin.text.Regex

import org.json.JSONArray
import org.json.JSONObject

/**
 * The activity's state is spread across three places: these public fields, base-class members
 * (billingProcessor, isProPurchased, selectedSku) and preferenceStore keys such as PREMIUM_SKUID.
 * The companion functions and the listener classes read and change this state directly through the
 * activity reference.
 */
class CaroSaleProActivity : BaseActivity() {

    /**
     * Holds the most recent value passed to onConnectivityChanged. updateReceiver schedules a
     * retry on a connectivity broadcast only while this is false.
     */
    var isOnline: Boolean = false
    var snackbar: Snackbar? = null
    /**
     * The three base SKUs are paired by position with the three offer SKUs below.
     * updateSubscriptionUi binds a pair only when both of its members are non-null.
     */
    var firstSkuDetails: SkuDetails? = null
    var secondSkuDetails: SkuDetails? = null
    var thirdSkuDetails: SkuDetails? = null
    var firstOfferSkuDetails: SkuDetails? = null
    var secondOfferSkuDetails: SkuDetails? = null
    var thirdOfferSkuDetails: SkuDetails? = null
    /**
     * Maps a view id to the view that was found for it. Only non-null results are stored, so a
     * lookup that misses is repeated on every call, and a lookup that hits returns the same
     * instance for the life of the activity.
     */
    private val viewCache: LinkedHashMap<Int, View?> = LinkedHashMap<Int, View?>()
    /**
     * Set only when bindSkuPrices finds the base SKU already subscribed, and saved under FINAL_URL
     * in the same step.
     */
    var finalUrl: String = ""

    /**
     * Holds the last mode passed to applyButtonTheme: 0 highlights the monthly card, 1 the yearly
     * card, 2 the lifetime card. Any other value is stored here but leaves every card unchanged.
     */
    var themeMode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any findViewByIdCached call. Before the layout is set the lookups return
        // null, nothing is cached, and the non-null casts below throw.
        setContentView(R.layout.activity_caro_sale_pro)

        (findViewByIdCached(R.id.toolbar) as Toolbar).setNavigationOnClickListener { view: View? -> this@CaroSaleProActivity.onBackPressed() }

        (findViewByIdCached(R.id.cl_manth_offer) as ConstraintLayout).setOnClickListener { v: View? ->
            applyButtonTheme(0)
        }
        (findViewByIdCached(R.id.cl_yearly_offer) as ConstraintLayout).setOnClickListener { v: View? ->
            applyButtonTheme(1)
        }
        (findViewByIdCached(R.id.cl_lifetime_offer) as ConstraintLayout).setOnClickListener { v: View? ->
            applyButtonTheme(2)
        }

        (findViewByIdCached(R.id.iv_back) as AppCompatImageView).setOnClickListener { v: View? -> this@CaroSaleProActivity.finish() }
        (findViewByIdCached(R.id.tv_retry) as AppCompatTextView).setOnClickListener { v: View? ->
            this@CaroSaleProActivity.initBilling(
                this@CaroSaleProActivity, this@CaroSaleProActivity.billingListener
            )
        }
        (findViewByIdCached(R.id.tv_restore) as AppCompatTextView).setOnClickListener { v: View? ->
            this@CaroSaleProActivity.resetPurchaseState(true)
        }

        // updateReceiver is a property initializer, so it already exists when onCreate runs. Four
        // actions are registered, but the receiver acts only on the connectivity and restore
        // actions and ignores the other two.
        registerReceiver(updateReceiver, IntentFilter().apply {
            addAction(Constants.ACTION_CONNECTIVITY)
            addAction(Constants.ACTION_RESTORE_PURCHASE)
            addAction(Constants.ACTION_PURCHASE_UPDATED)
            addAction(Constants.ACTION_PRO_STATUS_CHANGED)
        })

        // Fills the privacy text with its first-shown variant before any billing data has arrived.
        updatePrivacyText(true)

        // When there is no active sale, or the sale has no pro_image, the sale image view keeps
        // its layout default.
        val activeSale = MyApplication.instance.getActiveSale()

        // Sale background image, with a smaller thumbnail loaded first
        if (activeSale != null && activeSale.pro_image != null) {
            // Both requests use the same image key; the second getUrl argument is true for the
            // thumbnail request and false for the full image.
            val activity = currentActivity()
            val request = Glide.with(activity).load(ImageUrls.getUrl(activeSale.pro_image!!, false))
            val thumbActivity = currentActivity()
            val thumbRequest = Glide.with(thumbActivity).load(ImageUrls.getUrl(activeSale.pro_image!!, true))
            // The thumbnail request is displayed while the full image loads, then the full image
            // cross-fades in, center-cropped into iv_sale.
            request.thumbnail(thumbRequest)
                .apply(RequestOptions().centerCrop())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(findViewByIdCached(R.id.iv_sale) as ImageView)
        }
    }

    /**
     * Runs on every start, so billing is set up again each time the screen returns to the
     * foreground, not only the first time.
     */
    override fun onStart() {
        super.onStart()
        this.initBilling(this.currentActivity(), billingListener)
    }

    /**
     * isOnline is updated on every call, but the rest only runs when the value differs from the
     * base-class isConnected. Repeated reports of the same state therefore do nothing more.
     * Example: isConnected true and value false leads to resetPurchaseState(false) after 2000 ms;
     * a later true dismisses the snackbar and re-initialises billing.
     */
    override fun onConnectivityChanged(value: Boolean) {
        super.onConnectivityChanged(value)
        this.isOnline = value
        if (this.isConnected != value) {
            this.isConnected = value

            if (value) {
                // isShownOrQueued also covers a snackbar that is queued but not yet visible, so it
                // is dismissed before it can appear.
                if (snackbar != null && snackbar!!.isShownOrQueued()) {
                    snackbar!!.dismiss()
                }

                // Billing is restarted only if the sale layout can be found, which keeps this path
                // from running before setContentView has inflated it.
                if ((findViewByIdCached(R.id.mainLayoutSale) as ConstraintLayout?) != null) {
                    this.initBilling(this.currentActivity(), this.billingListener)
                }
            } else {
                // Waits 2000 ms before clearing and reloading purchase state on disconnect.
                // Handler() binds to the calling thread's Looper.
                Handler().postDelayed({
                    this@CaroSaleProActivity.resetPurchaseState(false)
                }, 2000)
            }
        }
    }

    /**
     * Checks containsKey rather than a null result, but because only non-null views are ever
     * stored, a cached entry is never null. A view removed from the hierarchy after its first
     * lookup is still returned from the cache.
     */
    fun findViewByIdCached(i: Int): View? {
        val cache = this.viewCache
        if (cache.containsKey(i)) {
            return cache[i]
        }

        val findViewById = findViewById<View>(i)
        if (findViewById != null) {
            cache[i] = findViewById
        }
        return findViewById
    }

    /**
     * privacyText supplies a format string and privacyUrls supplies up to three links for its %s
     * slots; missing links become "". Example: with two URLs the third argument is "". Extra
     * arguments are ignored by String.format. An empty text hides the view. Any exception is
     * printed and swallowed, which leaves the view as it was.
     */
    fun updatePrivacyText(isPopupShown: Boolean) {
        try {
            var visibility = View.VISIBLE
            val text = this.privacyText(isPopupShown)
            val build_privacy_urls = this.privacyUrls(isPopupShown)
            val privacyView = this.findViewByIdCached(R.id.tvPrivacyProSale) as AppCompatTextView
            // Only non-empty text is formatted and set as HTML, so an empty result never reaches
            // String.format.
            if (text.length > 0) {
                val f2 = this.currentActivity()
                val tvPrivacy = findViewByIdCached(R.id.tvPrivacyProSale) as AppCompatTextView
                TextViewUtils.setHtmlText(
                    f2,
                    tvPrivacy,
                    java.lang.String.format(
                        text,
                        if (build_privacy_urls.isNotEmpty()) build_privacy_urls[EMPTY_COUNT] else "",
                        if (build_privacy_urls.size > 1) build_privacy_urls[1] else "",
                        if (build_privacy_urls.size > 2) build_privacy_urls[2] else ""
                    )
                )
            } else {
                visibility = View.GONE
            }
            // Visibility is applied after the text, so the view shows only once its content is
            // set.
            privacyView.visibility = visibility

            (this.findViewByIdCached(R.id.tvPrivacyProSale) as AppCompatTextView).post(
                PrivacyLinksRunnable(this, isPopupShown, build_privacy_urls)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks one of four layouts. (1) Purchased, pro user and PREMIUM_SKUID equal to
     * SKU_OFFER_LIFETIME (case-sensitive): the offers, pro panel, restore link and status text are
     * all hidden. (2) Purchased and pro user with any other SKU: the pro panel replaces the
     * offers. (3) Purchased but not a pro user: the offers are shown. (4) Not purchased: the
     * offers are shown, the privacy text is refreshed, prices are bound and, when isPopupShow is
     * true, a card is preselected.
     */
    fun updateSubscriptionUi(isPopupShow: Boolean) {
        try {
            if (this.isProPurchased) {
                if (MyApplication.instance.isProUser()) {
                    if (this.preferenceStore().getString("PREMIUM_SKUID").equals(Constants.SKU_OFFER_LIFETIME, false)) {
                        (this.findViewByIdCached(R.id.tv_manth_offer_sub) as AppCompatTextView).setText(this.getResources().getString(R.string.purchase_activated))
                        (this.findViewByIdCached(R.id.slOffers) as ScrollView).visibility = View.GONE
                        (this.findViewByIdCached(R.id.cl_pro_purchase) as ConstraintLayout).visibility = View.GONE
                        (this.findViewByIdCached(R.id.tv_restore) as AppCompatTextView).visibility = View.GONE
                        (this.findViewByIdCached(R.id.tv_manth_offer_sub) as AppCompatTextView).visibility = View.GONE
                    } else {
                        (this.findViewByIdCached(R.id.slOffers) as ScrollView).visibility = View.GONE
                        (this.findViewByIdCached(R.id.cl_pro_purchase) as ConstraintLayout).visibility = (View.VISIBLE)
                    }
                } else {
                    (this.findViewByIdCached(R.id.slOffers) as ScrollView).visibility = View.VISIBLE
                    (this.findViewByIdCached(R.id.cl_pro_purchase) as ConstraintLayout).visibility = (View.GONE)
                }
            } else {
                (this.findViewByIdCached(R.id.slOffers) as ScrollView).visibility = (View.VISIBLE)
                (this.findViewByIdCached(R.id.cl_pro_purchase) as ConstraintLayout).visibility = (View.GONE)

                // Passes the opposite of the pro flag, so a non-pro user gets the same privacy
                // variant as the first call in onCreate.
                this.updatePrivacyText(!MyApplication.instance.isProUser())

                // bindSkuPrices is called with the base SKU first and the offer SKU second; it
                // picks the card from the first SKU's product id.
                val firstSkuDetail: SkuDetails? = this.firstSkuDetails
                if (firstSkuDetail != null) {
                    val firstOfferSkuDetail = this.firstOfferSkuDetails
                    if (firstOfferSkuDetail != null) {
                        this.bindSkuPrices(firstSkuDetail, firstOfferSkuDetail)
                    }
                }

                val secondSkuDetail: SkuDetails? = this.secondSkuDetails
                if (secondSkuDetail != null) {
                    val secondOfferSkuDetail = this.secondOfferSkuDetails
                    if (secondOfferSkuDetail != null) {
                        this.bindSkuPrices(secondSkuDetail, secondOfferSkuDetail)
                    }
                }

                val thirdSkuDetail: SkuDetails? = this.thirdSkuDetails
                if (thirdSkuDetail != null) {
                    val thirdOfferSkuDetail = this.thirdOfferSkuDetails
                    if (thirdOfferSkuDetail != null) {
                        this.bindSkuPrices(thirdSkuDetail, thirdOfferSkuDetail)
                    }
                }

                // Maps selectedSku to a card by offer SKU: monthly gives 0, yearly 1, lifetime 2.
                // Any other value, including a base SKU or an empty id, falls back to 1. Example:
                // SKU_OFFER_LIFETIME leads to applyButtonTheme(2).
                if (isPopupShow) {
                    val skuid = this.selectedSku
                    if (skuid == Constants.SKU_OFFER_MONTHLY) {
                        this.applyButtonTheme(0)
                    } else {
                        if (skuid == Constants.SKU_OFFER_YEARLY) {
                            this.applyButtonTheme(1)
                        } else {
                            if (skuid == Constants.SKU_OFFER_LIFETIME) {
                                this.applyButtonTheme(2)
                            } else {
                                this.applyButtonTheme(1)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * In each mode exactly one card gets ic_selected_button and the other two get ic_pro_thumb_bg.
     * The selected card's offer and description texts switch to colorSelectedText and the other
     * four texts to colorUnselectedText. getDrawable is given a null theme, so the drawables
     * resolve without the activity theme.
     */
    fun applyButtonTheme(mode: Int) {
        try {
            themeMode = mode
            if (mode == 0) {
                (this.findViewByIdCached(R.id.cl_manth_offer) as ConstraintLayout).background =
                    (this.resources.getDrawable(R.drawable.ic_selected_button, null))
                (this.findViewByIdCached(R.id.cl_yearly_offer) as ConstraintLayout).background =
                    (this.resources.getDrawable(R.drawable.ic_pro_thumb_bg, null))
                (this.findViewByIdCached(R.id.cl_lifetime_offer) as ConstraintLayout).background =
                    (this.resources.getDrawable(R.drawable.ic_pro_thumb_bg, null))
                (this.findViewByIdCached(R.id.tv_yearly_offer) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorUnselectedText)
                )
                (this.findViewByIdCached(R.id.tv_yearly_price_descr) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorUnselectedText)
                )
                (this.findViewByIdCached(R.id.tv_manth_offer) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorSelectedText)
                )
                (this.findViewByIdCached(R.id.tv_price_descr) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorSelectedText)
                )
                (this.findViewByIdCached(R.id.tv_lifetime_offer) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorUnselectedText)
                )
                (this.findViewByIdCached(R.id.tv_lifetime_price_descr) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorUnselectedText)
                )
                // Returns early so the mode 1 and mode 2 checks are not evaluated after mode 0 has
                // been applied.
                return
            }
            if (mode == 1) {
                (this.findViewByIdCached(R.id.cl_manth_offer) as ConstraintLayout).background =
                    (this.resources.getDrawable(R.drawable.ic_pro_thumb_bg, null))
                (this.findViewByIdCached(R.id.cl_yearly_offer) as ConstraintLayout).background =
                    (this.resources.getDrawable(R.drawable.ic_selected_button, null))
                (this.findViewByIdCached(R.id.cl_lifetime_offer) as ConstraintLayout).background =
                    (this.resources.getDrawable(R.drawable.ic_pro_thumb_bg, null))
                (this.findViewByIdCached(R.id.tv_yearly_offer) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorSelectedText)
                )
                (this.findViewByIdCached(R.id.tv_yearly_price_descr) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorSelectedText)
                )
                (this.findViewByIdCached(R.id.tv_manth_offer) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorUnselectedText)
                )
                (this.findViewByIdCached(R.id.tv_price_descr) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorUnselectedText)
                )
                (this.findViewByIdCached(R.id.tv_lifetime_offer) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorUnselectedText)
                )
                (this.findViewByIdCached(R.id.tv_lifetime_price_descr) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorUnselectedText)
                )
                return
            }
            if (mode == 2) {
                (this.findViewByIdCached(R.id.cl_manth_offer) as ConstraintLayout).background =
                    (this.resources.getDrawable(R.drawable.ic_pro_thumb_bg, null))
                (this.findViewByIdCached(R.id.cl_yearly_offer) as ConstraintLayout).background =
                    (this.resources.getDrawable(R.drawable.ic_pro_thumb_bg, null))
                (this.findViewByIdCached(R.id.cl_lifetime_offer) as ConstraintLayout).background =
                    (this.resources.getDrawable(R.drawable.ic_selected_button, null))
                (this.findViewByIdCached(R.id.tv_yearly_offer) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorUnselectedText)
                )
                (this.findViewByIdCached(R.id.tv_yearly_price_descr) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorUnselectedText)
                )
                (this.findViewByIdCached(R.id.tv_manth_offer) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorUnselectedText)
                )
                (this.findViewByIdCached(R.id.tv_price_descr) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorUnselectedText)
                )
                (this.findViewByIdCached(R.id.tv_lifetime_offer) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorSelectedText)
                )
                (this.findViewByIdCached(R.id.tv_lifetime_price_descr) as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorSelectedText)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The card to fill is chosen by yearlySku.productId. monthlySku.price goes into that card's
     * offer text with a strikethrough, and yearlySku.price goes into its description with a
     * suffix. If billingProcessor is null or isSubscribed fails, the exception is printed and the
     * method returns with the UI unchanged.
     */
    fun bindSkuPrices(yearlySku: SkuDetails, monthlySku: SkuDetails) {
        val yearlyPeriod = yearlySku.subscriptionPeriod
        val yearlySkuId = yearlySku.productId
        val subscribed: Boolean
        val sdf: SimpleDateFormat
        try {
            // This formatter uses the device's default locale and is used only for the end date
            // shown on screen.
            sdf = SimpleDateFormat("dd MMMM yyyy")
            subscribed = this.billingProcessor!!.isSubscribed(yearlySkuId)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val monthlyPrice = monthlySku.price
        val hasTrial = yearlySku.hasFreeTrial
        val yearlyPrice = yearlySku.price
        val yearlyTrialPeriod = yearlySku.subscriptionFreeTrialPeriod
        try {
            // For a subscribed SKU, the offers and pro panel are hidden, the pro URL is built from
            // the SKU id and package name, and the end date is computed and stored.
            if (subscribed) {
                this.finalUrl =
                    Constants.PRO_URL_BASE + "?sku=" + yearlySkuId + "&package=" + this.packageName
                this.preferenceStore().putString("FINAL_URL", finalUrl)
                (this.findViewByIdCached(R.id.slOffers) as ScrollView).visibility = View.GONE
                (this.findViewByIdCached(R.id.cl_pro_purchase) as ConstraintLayout).visibility =
                    View.GONE
                // A null PurchaseInfo makes the next line throw; the outer catch prints it, and
                // the panels hidden above stay hidden.
                val productDetail = this.billingProcessor!!.getPurchaseInfo(yearlySkuId)
                val yearlyDate = Calendar.getInstance()
                yearlyDate.setTime(productDetail!!.purchaseData.purchaseTime)
                // End date: purchase time, plus the free trial if any, plus one billing period
                if (hasTrial) {
                    // Example trial "P3D": removing every character that is neither a digit nor a
                    // dot leaves "3", index 2 is 'D', and the date branch adds 1 + 3 = 4 days.
                    // Calendar is lenient by default, so a value past the field's range rolls into
                    // the next unit, such as MONTH 11 + 2 becoming February of the next year.
                    val count = Regex("[^\\d.]").replace(yearlyTrialPeriod, "")
                    val v_char = yearlyTrialPeriod.toCharArray()[2].toString()
                    if (v_char.equals("y", true)) {
                        yearlyDate.set(Calendar.YEAR, yearlyDate.get(Calendar.YEAR) + 1 + count.toInt())
                    }
                    else if (v_char.equals("m", true)) {
                        yearlyDate.set(Calendar.MONTH, yearlyDate.get(Calendar.MONTH) + 1 + count.toInt())
                    }
                    else if (v_char.equals("w", true)) {
                        yearlyDate.set(Calendar.WEEK_OF_YEAR, yearlyDate.get(Calendar.WEEK_OF_YEAR) + 1 + count.toInt())
                    }
                    else {
                        yearlyDate.set(Calendar.DATE, yearlyDate.get(Calendar.DATE) + 1 + count.toInt())
                    }
                }
                // Example period "P1Y": the count is "1", index 2 is 'Y', and one year is added on
                // top of any trial adjustment.
                val periodCount = Regex("[^\\d.]").replace(yearlyPeriod, "")
                val month = yearlyPeriod.toCharArray()[2].toString()
                if (month.equals("y", true)) {
                    yearlyDate.set(Calendar.YEAR, yearlyDate.get(Calendar.YEAR) + periodCount.toInt())
                }
                else if (month.equals("m", true)) {
                    yearlyDate.set(Calendar.MONTH, yearlyDate.get(Calendar.MONTH) + periodCount.toInt())
                }
                else {
                    yearlyDate.set(Calendar.DATE, yearlyDate.get(Calendar.DATE) + periodCount.toInt())
                }
                // For the monthly and yearly SKUs, the end-date text (the plan's name plus the
                // formatted date) goes into tv_manth_offer_sub. The lifetime SKU instead refreshes
                // the lifetime card prices, the same way as the branch at the end of this method.
                if (yearlySkuId == Constants.SKU_MONTHLY) {
                    (this.findViewByIdCached(R.id.tv_manth_offer_sub) as AppCompatTextView).setVisibility(
                        View.GONE
                    )
                    (this.findViewByIdCached(R.id.tv_manth_offer_sub) as AppCompatTextView).setText(
                        java.lang.String.format(
                            this.getString(R.string.your_subscription_end_on),
                            this.getString(R.string.purchase_monthly)
                        ) + " " + sdf.format(yearlyDate.getTime())
                    )
                }
                else if (yearlySkuId == Constants.SKU_YEARLY) {
                    (this.findViewByIdCached(R.id.tv_manth_offer_sub) as AppCompatTextView).setVisibility(
                        View.GONE
                    )
                    (this.findViewByIdCached(R.id.tv_manth_offer_sub) as AppCompatTextView).setText(
                        java.lang.String.format(
                            this.getString(R.string.your_subscription_end_on),
                            this.getString(R.string.purchase_yearly)
                        ) + " " + sdf.format(yearlyDate.getTime())
                    )
                }
                else if (yearlySkuId == Constants.SKU_LIFETIME) {
                    (this.findViewByIdCached(R.id.tv_lifetime_offer) as AppCompatTextView).setText(
                        monthlyPrice
                    )
                    (this.findViewByIdCached(R.id.tv_lifetime_offer) as AppCompatTextView).setPaintFlags(
                        (this.findViewByIdCached(R.id.tv_lifetime_offer) as AppCompatTextView).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    )
                    (this.findViewByIdCached(R.id.tv_lifetime_price_descr) as AppCompatTextView).setText(
                        yearlyPrice + " " + this.getString(R.string.purchase_localized_texts)
                    )
                }
                // The stored date always uses English month names, so the saved PURCHASE_DATE
                // string is the same whatever the device's language.
                val sdf2 = SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH)
                this.preferenceStore().putString(
                    Constants.PURCHASE_DATE, sdf2.format(yearlyDate.getTime())
                )
                // Returns so that the unsubscribed card binding below does not overwrite this
                // state.
                return
            }

            if (hasTrial) {
                val count = Regex("[^\\d.]").replace(yearlyTrialPeriod, "")
                val v_char = yearlyTrialPeriod.toCharArray()[2].toString()
                if (v_char.equals("y", true)) {
                    this.getString(R.string.subscribe_year)
                }
                else if (v_char.equals("m", true)) {
                    this.getString(R.string.subscribe_month)
                }
                else if (v_char.equals("w", true)) {
                    count.toInt()
                    this.getString(R.string.subscribe_day)
                }
                else if (v_char.equals("d", true)) {
                    this.getString(R.string.subscribe_day)
                }
            }
            // Example: for SKU_MONTHLY, tv_manth_offer shows monthlySku.price struck through and
            // tv_price_descr shows yearlySku.price followed by "/" and the month label. A product
            // id that matches none of the three SKUs leaves every card untouched. OR-ing
            // STRIKE_THRU_TEXT_FLAG keeps the existing paint flags, so repeated calls have the
            // same effect.
            if (yearlySkuId == Constants.SKU_MONTHLY) {
                (this.findViewByIdCached(R.id.tv_manth_offer) as AppCompatTextView).setText(
                    monthlyPrice
                )
                (this.findViewByIdCached(R.id.tv_manth_offer) as AppCompatTextView).setPaintFlags(
                    (this.findViewByIdCached(
                        R.id.tv_manth_offer
                    ) as AppCompatTextView).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                )
                (this.findViewByIdCached(R.id.tv_price_descr) as AppCompatTextView).setText(
                    yearlyPrice + "/" + this.getString(R.string.purchase_month)
                )
                return
            }
            if (yearlySkuId == Constants.SKU_YEARLY) {
                (this.findViewByIdCached(R.id.tv_yearly_offer) as AppCompatTextView).setText(
                    monthlyPrice
                )
                (this.findViewByIdCached(R.id.tv_yearly_offer) as AppCompatTextView).setPaintFlags(
                    (this.findViewByIdCached(
                        R.id.tv_yearly_offer
                    ) as AppCompatTextView).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                )
                (this.findViewByIdCached(R.id.tv_yearly_price_descr) as AppCompatTextView).setText(
                    yearlyPrice + "/" + this.getString(R.string.purchase_Year)
                )
                return
            }
            if (yearlySkuId == Constants.SKU_LIFETIME) {
                (this.findViewByIdCached(R.id.tv_lifetime_offer) as AppCompatTextView).setText(
                    monthlyPrice
                )
                (this.findViewByIdCached(R.id.tv_lifetime_offer) as AppCompatTextView).setPaintFlags(
                    (this.findViewByIdCached(
                        R.id.tv_lifetime_offer
                    ) as AppCompatTextView).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                )
                (this.findViewByIdCached(R.id.tv_lifetime_price_descr) as AppCompatTextView).setText(
                    yearlyPrice + " " + this.getString(R.string.purchase_localized_texts)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread for each registered broadcast. Any action other than the two checked
     * here is ignored.
     */
    val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent!!.action
            // A connectivity broadcast leads to a retry only while onConnectivityChanged last
            // reported offline.
            if (action == Constants.ACTION_CONNECTIVITY) {
                if (!isOnline) {
                    scheduleRetry()
                }
            } else if (action == Constants.ACTION_RESTORE_PURCHASE) {
                try {
                    if (billingProcessor != null && billingProcessor!!.isInitialized()) {
                        // Counts the known subscription and in-app purchases before reloading, and
                        // passes that count to RestorePurchasesListener.
                        val purchasesCount = billingProcessor!!.subscriptionPurchases().size + billingProcessor!!.inAppPurchases().size
                        billingProcessor!!.loadPurchases(RestorePurchasesListener(this@CaroSaleProActivity, purchasesCount))
                    } else {
                        // When billing is not ready, a restore failure snackbar is shown on the
                        // sale layout instead. If the layout is missing, the cast throws and the
                        // outer catch prints it.
                        val clLayout: ConstraintLayout = findViewByIdCached(R.id.mainLayoutSale) as ConstraintLayout
                        val appContext = com.prinoro.caro.base.App.instance.appContext
                        val s2 = appContext!!.getString(R.string.restore_purchase_fail)
                        try {
                            val snack = Snackbar.make(clLayout, s2, Snackbar.LENGTH_SHORT)
                            snack.show()
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Always calls the base initialisation first; the network check that follows only decides
     * whether to schedule a retry. A missing network info and any exception are both treated as
     * offline.
     */
    override fun initBilling(activity: AppCompatActivity, listener: BillingProcessor.BillingEventListener) {
        super.initBilling(activity, listener)
        var activeNetStatus = false
        try {
            val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            activeNetStatus =
                (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo()!!.isConnected)
        } catch (e: Exception) {
            activeNetStatus = false
        }
        if (!activeNetStatus) {
            scheduleRetry()
        }
    }

    /**
     * An inner class, so it holds a reference to the activity while running. doInBackground sends
     * a synchronous POST to user_details with purchase_only=1, a pro flag of "1" or "0", and
     * purchase_data in the form {"subscriptions":[{product_id, order_id, purchase_time,
     * auto_renew}]}. The array is left empty when purchaseData is null. Failures are printed, and
     * the task always returns null.
     */
    inner class PurchaseUploadTask(val purchaseInfo: PurchaseInfo) : CoroutineAsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg params: Void?): Void? {
            val info = purchaseInfo
            try {
                val helper = RetrofitHelper()

                val params = helper.baseParams()
                params.put("purchase_only", "1")

                val main = JSONObject()
                val json = JSONArray()

                val data = info.purchaseData
                if (data != null) {
                    val jsonPurchase = JSONObject()
                    jsonPurchase.put("product_id", data.productId)
                    jsonPurchase.put("order_id", data.orderId)
                    // purchase_time is sent as epoch milliseconds, taken from the Date's time.
                    jsonPurchase.put("purchase_time", data.purchaseTime.time)
                    jsonPurchase.put("auto_renew", data.autoRenewing)
                    json.put(jsonPurchase)
                }

                main.put("subscriptions", json)
                params.put("purchase_data", main.toString())

                if (MyApplication.instance.isProUser()) {
                    params.put("pro", "1")
                } else {
                    params.put("pro", "0")
                }

                // execute() blocks, which is acceptable here only because this code runs inside
                // doInBackground.
                val resp = helper.api().postRequest("user_details", params).execute()
                if (resp.isSuccessful) (resp.body() as okhttp3.ResponseBody?)?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Posts NoConnectionRunnable(0, this) after 500 ms on the calling thread's Looper. Handler()
     * throws if that thread has no Looper; the exception is caught and printed.
     */
    fun scheduleRetry() {
        try {
            Handler().postDelayed(NoConnectionRunnable(0, this), 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing at all, whatever the value of reset, unless billingProcessor is non-null and
     * initialized. Otherwise it clears the purchased SKU, the pro flag and two preference keys,
     * then reloads purchases. queryPurchases runs from onRefresh and again from onComplete, in the
     * second case after onBillingInitialized, and each time receives the same reset flag.
     */
    fun resetPurchaseState(reset: Boolean) {
        try {
            if (null != billingProcessor && billingProcessor!!.isInitialized()) {
                updatePurchasedSku("")
                isProPurchased = false
                this.preferenceStore().putString("PREMIUM_SKUID", "")
                this.preferenceStore().putString("PRO_SUCCESS_MESSAGE", "")
                billingProcessor!!.loadPurchases(object : BillingProcessor.PurchaseRefreshListener {
                    override fun onRefresh() {
                        queryPurchases(this@CaroSaleProActivity, reset)
                    }
                    // The finally block makes sure queryPurchases still runs even if
                    // onBillingInitialized throws.
                    override fun onComplete() {
                        try {
                            if (null != billingProcessor &&
                                billingProcessor!!.isInitialized()
                            ) {
                                onBillingInitialized(billingProcessor!!)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            queryPurchases(this@CaroSaleProActivity, reset)
                        }
                    }
                })
                return
            }
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }

    /**
     * Created when the activity is constructed and passed to every initBilling call. Apart from
     * onPurchased, every event only calls resetPurchaseState(false).
     */
    val billingListener = object : BillingProcessor.BillingEventListener {
        // Runs in this order: store the product id and the force-show flag, upload the purchase,
        // log the source when the launch intent carries FROMWHERETOPURCHASE, reset the purchase
        // state, broadcast the status changes, then query product details for tracking. Only the
        // tracking callbacks call finalizeSuccess; if billing is not initialized at that point,
        // the activity stays open.
        override fun onPurchased(productId: String, d: PurchaseInfo?) {
            preferenceStore().putBoolean(Constants.PREF_IS_FORCE_SHOW, true)
            preferenceStore().putString("PREMIUM_SKUID", productId)

            updatePurchasedSku(productId)

            if (null != d) {
                PurchaseUploadTask(d).execute()
            }

            if (intent.extras != null) {
                if (intent.extras!!.containsKey("FROMWHERETOPURCHASE")) {
                    val myToken = preferenceStore().getString(Constants.KEY_DEVICE_TOKEN)!!
                    val from_where = intent.extras!!.getString("FROMWHERETOPURCHASE")!!
                    // The analytics event name is the source extra followed directly by the
                    // product id. Example: "home" and "sku1" give "home" + "sku1" = "homesku1".
                    val FRP = from_where + productId
                    try {
                        val bundle = Bundle()
                        bundle.putString("android_device_token", myToken)
                        // The bundle carries only the device token. The call is skipped when
                        // firebaseAnalytics is null, and exceptions are printed.
                        com.prinoro.caro.base.App.instance.firebaseAnalytics?.a(bundle, FRP)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    val fromWhereIntent = Intent()
                    fromWhereIntent.action = Constants.ACTION_PURCHASE_FROM_WHERE
                    sendBroadcast(fromWhereIntent)
                }
            }

            resetPurchaseState(false)

            val statusIntent = Intent()
            statusIntent.action = Constants.ACTION_PRO_STATUS_CHANGED
            sendBroadcast(statusIntent)
            sendBroadcast(
                Intent().setAction(Constants.ACTION_UPDATE_PRO_UI)
            )

            // The branch is chosen by selectedSku, not by the purchased productId. The lifetime
            // path queries one-time product details, and every other path queries "subs" details
            // for the single product through SubscriptionDetailsCallback.
            if (selectedSku == Constants.SKU_LIFETIME) {
                if (null != billingProcessor && billingProcessor!!.isInitialized()) {
                    billingProcessor!!.querySkuDetailsFor(PurchaseTrackingCallback(this@CaroSaleProActivity, productId), productId)
                }
            } else {
                if (null != billingProcessor && billingProcessor!!.isInitialized()) {
                    val processor = billingProcessor!!
                    val callback = SubscribeTrackingCallback(this@CaroSaleProActivity, productId)
                    val skuList = ArrayList<String>()
                    skuList.add(productId)
                    processor.querySubscriptionDetails(skuList, "subs", SubscriptionDetailsCallback(processor, callback))
                }
            }
        }

        override fun onBillingInitialized() {
            resetPurchaseState(false)
        }

        override fun onPurchaseCancelled() {
            resetPurchaseState(false)
        }

        // A lifetime selection is checked as a one-time purchase and any other selection as a
        // subscription. Only a positive check records selectedSku in PREMIUM_SKUID, and both
        // branches then reset the purchase state.
        override fun onPurchaseHistoryRestored() {
            if (null != billingProcessor && billingProcessor!!.isInitialized() &&
                (if (selectedSku == Constants.SKU_LIFETIME)
                    billingProcessor!!.isPurchasedOneTime(selectedSku)
                else
                    billingProcessor!!.isSubscribed(selectedSku))
            ) {
                preferenceStore().putString("PREMIUM_SKUID", selectedSku)
                resetPurchaseState(false)
            } else {
                resetPurchaseState(false)
            }
        }
    }

    companion object {
        /**
         * Used as the index of the first privacy URL in updatePrivacyText.
         */
        const val EMPTY_COUNT = 0

        /**
         * finish() only schedules the activity's destruction, so the two broadcasts sent after it
         * still go out from this context. Their action names are literal strings rather than
         * Constants fields, so any receiver must use exactly these strings.
         */
        @JvmStatic
        fun finalizeSuccess(activity: CaroSaleProActivity) {
            activity.finish()
            val sale_intent = Intent()
            sale_intent.action = "ACTION_SHOW_SUCCESS_DIALOG"
            activity.sendBroadcast(sale_intent)
            val sale_intent2 = Intent()
            sale_intent2.action = "ACTION_UPDATE_POPLER_PRO_UI"
            activity.sendBroadcast(sale_intent2)
        }

        /**
         * Asks for purchase details of the two lifetime SKUs, base and offer. InAppDetailsListener
         * receives the activity and the reset flag. Nothing is requested while billing is not
         * initialized.
         */
        @JvmStatic
        fun queryPurchases(activity: CaroSaleProActivity, reset: Boolean) {
            try {
                val carr = ArrayList<String>()

                carr.add(Constants.SKU_LIFETIME)
                carr.add(Constants.SKU_OFFER_LIFETIME)

                if (activity.billingProcessor != null && activity.billingProcessor!!.isInitialized()) {
                    activity.billingProcessor!!.getPurchaseDetails(
                        carr,
                        InAppDetailsListener(activity, reset)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Requests details for the four subscription SKUs (monthly and yearly, base and offer);
         * the lifetime SKUs are not part of this list. As in queryPurchases, nothing is requested
         * until billing is initialized.
         */
        @JvmStatic
        fun querySkuDetails(activity: CaroSaleProActivity, reset: Boolean) {
            try {
                val list = ArrayList<String>()
                list.add(Constants.SKU_MONTHLY)
                list.add(Constants.SKU_YEARLY)
                list.add(Constants.SKU_OFFER_MONTHLY)
                list.add(Constants.SKU_OFFER_YEARLY)
                if (activity.billingProcessor != null && activity.billingProcessor!!.isInitialized()) {
                    activity.billingProcessor!!.querySkuDetailsList(
                        list,
                        SubscriptionSkuListener(activity, reset)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Compares the stored PREF_IS_FORCE_SHOW with isProPurchased and writes the new value
         * back. ACTION_PRO_STATUS_CHANGED is broadcast only when the two differ; for example,
         * false before and true now sends one broadcast. The finally block always refreshes the UI
         * with the reset flag, even when an exception occurs.
         */
        @JvmStatic
        fun syncProStatus(activity: CaroSaleProActivity, reset: Boolean) {
            try {
                val old = activity.preferenceStore().getBoolean(Constants.PREF_IS_FORCE_SHOW)
                activity.preferenceStore().putBoolean(Constants.PREF_IS_FORCE_SHOW, activity.isProPurchased)
                val new = activity.isProPurchased
                if (old != new) {
                    val pro_intent = Intent()
                    pro_intent.action = Constants.ACTION_PRO_STATUS_CHANGED
                    activity.sendBroadcast(pro_intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                activity.updateSubscriptionUi(reset)
            }
        }
    }

}

/**
 * Handles the one-time (lifetime) product details after a purchase. Every path (null list, empty
 * list, exception or onFailure) calls finalizeSuccess exactly once, so the screen always closes
 * after the query answers.
 */
class PurchaseTrackingCallback(private val activity: CaroSaleProActivity, private val skuId: String) : BillingProcessor.SkuDetailsListener {
    override fun onSuccess(skudetailslist: MutableList<SkuDetails>?) {
        if (skudetailslist != null) {
            try {
                if (skudetailslist.isNotEmpty()) {
                    // Only the first returned detail is used, because a single product id was
                    // requested.
                    val det = skudetailslist[0]
                    if (activity.billingProcessor != null && activity.billingProcessor!!.isInitialized()) {
                        activity.applyPurchaseDetails(det, activity.billingProcessor!!)
                    }
                    // A missing device token throws here; the catch prints it, and the finally
                    // block still finishes the activity.
                    val myToken = activity.preferenceStore().getString(Constants.KEY_DEVICE_TOKEN)!!
                    PurchaseAnalytics.log(skuId, myToken, skuId, det.priceAmountMicros.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                CaroSaleProActivity.finalizeSuccess(activity)
            }
        } else {
            CaroSaleProActivity.finalizeSuccess(activity)
        }
    }

    override fun onFailure(error: String?) {
        CaroSaleProActivity.finalizeSuccess(activity)
    }
}

/**
 * Handles subscription details after a purchase with the same flow as PurchaseTrackingCallback. It
 * uses the first detail only, applies it when billing is ready, logs the price in micros with the
 * device token, and finalizeSuccess runs exactly once on every path.
 */
class SubscribeTrackingCallback(private val activity: CaroSaleProActivity, private val skuId: String) : BillingProcessor.SkuDetailsListener {
    override fun onSuccess(skudetailslist: MutableList<SkuDetails>?) {
        if (skudetailslist != null) {
            try {
                if (skudetailslist.isNotEmpty()) {
                    val det = skudetailslist[0]
                    if (activity.billingProcessor != null && activity.billingProcessor!!.isInitialized()) {
                        activity.applyPurchaseDetails(det, activity.billingProcessor!!)
                    }
                    val myToken = activity.preferenceStore().getString(Constants.KEY_DEVICE_TOKEN)!!
                    PurchaseAnalytics.log(skuId, myToken, skuId, det.priceAmountMicros.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                CaroSaleProActivity.finalizeSuccess(activity)
            }
        } else {
            CaroSaleProActivity.finalizeSuccess(activity)
        }
    }

    override fun onFailure(error: String?) {
        CaroSaleProActivity.finalizeSuccess(activity)
    }
}
