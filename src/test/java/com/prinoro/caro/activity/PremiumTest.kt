/*
 * Checks the pro and sale purchase screens, the premium gates that lead to them, and the purchase
 * upload. Before each test a local HTTP server starts on a port the system picks, with its list of
 * received purchases emptied. Purchases are simulated through
 * BillingProcessor.setPurchasedForTest, and paid state is read back from the KEY_IS_PRO
 * preference. The upload arrives on another thread, so the received list is read only under its
 * own lock and awaited with a bounded poll. After each test, the opened screens are destroyed,
 * billing test state is reset and the server stopped.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.util.PrefsStore
import backend.BackendServer
import billing.BillingProcessor
import com.prinoro.caro.R
import com.prinoro.caro.base.MyApplication
import com.telriro.premiumhelper.c_2
import org.junit.After
import org.junit.Before
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import utils.Constants

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    /**
     * A getter, so the application is looked up on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun isPro() = PrefsStore(app).getBoolean(Constants.KEY_IS_PRO)

    // As RelaunchCoordinator opens it from a gate.
    private fun openPro() = open(CaroProActivity::class.java,
        Intent().setClassName(app, CaroProActivity::class.java.name).putExtra("FROMWHERETOPURCHASE", "Top Bar")).also { idle() }

    // The purchase upload runs off the main thread: wait (bounded) for the backend stand-in to get it.
    private fun awaitUpload(): Map<String, String> {
        // Polls up to 250 times, sleeping 20 ms and idling while nothing has arrived (about 5 s).
        // single() then fails unless exactly one upload came in.
        repeat(250) { if (synchronized(BackendServer.purchases) { BackendServer.purchases.isEmpty() }) { Thread.sleep(20); idle() } }
        return synchronized(BackendServer.purchases) { BackendServer.purchases.single() }
    }

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Kept so tearDown can stop the server started for this test.
     */
    private var server: com.sun.net.httpserver.HttpServer? = null
    private val started = ArrayList<org.robolectric.android.controller.ActivityController<*>>()
    /**
     * The controller is recorded before setup so tearDown will destroy the screen.
     */
    private fun <T : android.app.Activity> open(c: Class<T>, i: Intent = Intent(app, c)): T =
        Robolectric.buildActivity(c, i).also { started.add(it) }.setup().get()

    /**
     * Port 0 lets the system pick a free port. Emptying the list means each test sees only its own
     * upload.
     */
    @Before
    fun startBackend() { server = BackendServer.start(0); synchronized(BackendServer.purchases) { BackendServer.purchases.clear() } }

    /**
     * Screens are destroyed first, then billing test state is reset, then the server stops with no
     * delay.
     */
    @After
    fun tearDown() { started.forEach { it.pause().stop().destroy() }; BillingProcessor.resetForTest(); server?.stop(0) }

    /**
     * The pro screen shows the month ($4.99), year ($29.99) and lifetime ($59.99) prices, the 50%
     * saving and a 7-day trial, none of them struck through, along with a visible privacy link.
     */
    @Test
    fun proScreenShowsStorePricesLinksAndStaysUnpaid() {
        val a = openPro()
        assertTrue(text(a, R.id.textViewProMonthThumb2).startsWith("$4.99/"))
        assertTrue(text(a, R.id.textViewProYearThumb2).startsWith("$29.99/"))
        assertEquals("$59.99", text(a, R.id.txtLifetimePrice))
        assertTrue(text(a, R.id.txtSaveDesc).contains("50%"))
        assertEquals("7 " + a.getString(R.string.free_trial_day), text(a, R.id.textViewProYearTrail))
        // The price and the trial the user gets are shown plain, not struck through as a former price.
        for (id in listOf(R.id.textViewProMonthThumb2, R.id.textViewProYearThumb2, R.id.textViewProYearTrail))
            // A zero strike-through bit means the text is drawn plain.
            assertEquals(0, a.findViewById<TextView>(id).paintFlags and android.graphics.Paint.STRIKE_THRU_TEXT_FLAG)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.scrollView).visibility)
        val privacy = text(a, R.id.tvPrivacyPro)
        assertTrue(privacy, privacy.isNotBlank() && a.findViewById<View>(R.id.tvPrivacyPro).visibility == View.VISIBLE)
        // The licence key placeholder buys nothing: billing answers unpaid everywhere.
        assertFalse(a.isPremium || isPro() || c_2.c() || MyApplication.instance.isProUser())
    }

    /**
     * The constThemeDaily card selects theme 1 and the yearly SKU and starts its purchase flow.
     * The user stays unpaid until the purchase is delivered. Then the user is premium, the SKU is
     * stored as PREMIUM_SKUID, the screen closes, and the upload carries purchase_only "1" and the
     * SKU.
     */
    @Test
    fun purchaseMakesTheUserPremiumAndUploadsIt() {
            val a = openPro()
            a.findViewById<View>(R.id.constThemeDaily).performClick()
            assertEquals(1, a.currentTheme)
            assertEquals(Constants.SKU_YEARLY, a.selectedSku)
            assertEquals(Constants.SKU_YEARLY, a.billingProcessor!!.pendingProductId)
            assertFalse(isPro())
            BillingProcessor.setPurchasedForTest(Constants.SKU_YEARLY)
            idle()
            assertTrue(isPro() && a.isPremium && c_2.c())
            assertEquals(Constants.SKU_YEARLY, PrefsStore(app).getString("PREMIUM_SKUID"))
            assertTrue(a.isFinishing)
            val sent = awaitUpload()
            assertEquals("1", sent["purchase_only"])
            assertTrue(sent["purchase_data"]!!.contains(Constants.SKU_YEARLY))
    }

    /**
     * The constThemeVert card buys the lifetime product, and its uploaded purchase data says
     * auto_renew false.
     */
    @Test
    fun lifetimeCardBuysTheOneTimeProduct() {
        val a = openPro()
        a.findViewById<View>(R.id.constThemeVert).performClick()
        assertEquals(Constants.SKU_LIFETIME, a.billingProcessor!!.pendingProductId)
        BillingProcessor.setPurchasedForTest(Constants.SKU_LIFETIME)
        idle()
        assertTrue(isPro())
        assertEquals(Constants.SKU_LIFETIME, PrefsStore(app).getString("PREMIUM_SKUID"))
        assertTrue(awaitUpload()["purchase_data"]!!.contains("\"auto_renew\":false"))
    }

    /**
     * A purchase delivered without any flow is found by restore, which shows the current-purchase
     * toast, sets pro and hides the offer list.
     */
    @Test
    fun restoreFindsAPurchaseMadeElsewhere() {
        val a = openPro()
        assertFalse(isPro())
        BillingProcessor.setPurchasedForTest(Constants.SKU_MONTHLY) // bought on another device: no flow waits for it
        a.findViewById<View>(R.id.tvRestorePurchase).performClick()
        idle()
        assertEquals(a.getString(R.string.restore_purchase_current), ShadowToast.getTextOfLatestToast())
        assertTrue(isPro())
        assertEquals(View.GONE, a.findViewById<View>(R.id.scrollView).visibility)
    }

    /**
     * With nothing bought, restore shows the none toast and the user stays unpaid.
     */
    @Test
    fun restoreWithNothingBoughtSaysSo() {
        val a = openPro()
        a.findViewById<View>(R.id.tvRestorePurchase).performClick()
        idle()
        assertEquals(a.getString(R.string.restore_purchase_none), ShadowToast.getTextOfLatestToast())
        assertFalse(isPro())
    }

    /**
     * Close finishes the screen and broadcasts ACTION_CLOSE_PRO.
     */
    @Test
    fun closeLeavesAndTellsTheApp() {
        val a = openPro()
        a.findViewById<View>(R.id.btn_close).performClick()
        assertTrue(a.isFinishing)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == Constants.ACTION_CLOSE_PRO })
    }

    /**
     * The sale screen shows its own offer prices. The lifetime offer card sets themeMode 2.
     */
    @Test
    fun saleScreenShowsTheSaleProducts() {
        val a = open(CaroSaleProActivity::class.java)
        idle()
        assertEquals("$7.99", text(a, R.id.tv_manth_offer))
        assertEquals("$4.99/" + a.getString(R.string.purchase_month), text(a, R.id.tv_price_descr))
        assertEquals("$49.99", text(a, R.id.tv_yearly_offer))
        assertEquals("$99.99", text(a, R.id.tv_lifetime_offer))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.slOffers).visibility)
        a.findViewById<View>(R.id.cl_lifetime_offer).performClick()
        assertEquals(2, a.themeMode)
    }

    /**
     * An unpaid user's premium button opens the pro screen tagged "Top Bar". After a lifetime
     * purchase, the same button starts nothing; the earlier start was already taken, so null means
     * no new one.
     */
    @Test
    fun topBarPremiumButtonGatesOnlyUnpaidUsers() {
        val main = open(MainActivity::class.java)
        idle()
        main.findViewById<View>(R.id.imgPremium).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(CaroProActivity::class.java.name, next.component!!.className)
        assertEquals("Top Bar", next.getStringExtra("FROMWHERETOPURCHASE"))
        BillingProcessor.setPurchasedForTest(Constants.SKU_LIFETIME)
        main.findViewById<View>(R.id.imgPremium).performClick()
        assertNull(shadowOf(main).nextStartedActivity)
    }

    /**
     * The first add creates a palette. The second opens the pro screen tagged "Color Palette"
     * instead of adding, so one palette remains.
     */
    @Test
    fun anUnpaidUserGetsOnePaletteThenTheProScreen() {
        val a = open(ColorPaletteActivity::class.java)
        val add = a.findViewById<View>(R.id.addButton)
        // Advances the looper a full second before each click.
        repeat(2) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); add.performClick() }
        assertEquals(1, a.colorList.size)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(CaroProActivity::class.java.name, next.component!!.className)
        assertEquals("Color Palette", next.getStringExtra("FROMWHERETOPURCHASE"))
    }
}
