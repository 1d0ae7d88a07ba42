/*
 * Covers the settings screen's rows, the language picker, the how-to pager, feedback validation
 * and the web view's offline case. Each test opens a real activity through Robolectric and reads
 * the next started intent to see where a tap leads. The tap guards and PremiumHelper.a().h.premium
 * are reset before every test, and the default Locale is restored afterwards because choosing a
 * language can change it.
 */
package com.prinoro.caro.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.viewpager.widget.ViewPager
import app.util.AppConstants
import app.util.AppUtils
import app.util.PrefsStore
import com.prinoro.caro.R
import com.prinoro.caro.activity.*
import com.telriro.premiumhelper.PremiumHelper
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import utils.ClickGuard
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    /**
     * Captured when the test instance is built, before any language is chosen.
     */
    private val locale = Locale.getDefault()
    // The tap stamps and the premium state are static: they outlive a test while the clock starts anew.
    @Before fun reset() { AppUtils.lastClickTime = 0; ClickGuard.lastClickTime = 0; PremiumHelper.a().h.premium = false }
    @After fun restoreLocale() = Locale.setDefault(locale)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun tap(v: View) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); v.performClick(); idle() }
    private fun <T : Activity> open(c: Class<T>, i: Intent = Intent()): T = Robolectric.buildActivity(c, i).setup().get().also { idle() }
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity

    @Test
    fun settingsRowsOpenTheirScreensAndIntents() {
        val a = open(SettingsActivity::class.java)
        // Each call taps one row and consumes the intent it started, so it expects every row to
        // start exactly one.
        fun row(id: Int): Intent { tap(a.findViewById(id)); return next(a) }
        assertEquals(CaroProActivity::class.java.name, row(R.id.rowPremium).component!!.className)
        assertEquals(HowToActivity::class.java.name, row(R.id.rowHowTo).component!!.className)
        assertEquals(FeedbackActivity::class.java.name, row(R.id.rowFeedback).component!!.className)
        // The privacy and terms rows open their URL string resources with ACTION_VIEW.
        mapOf(R.id.rowPrivacy to R.string.privacy_url, R.id.rowTerms to R.string.texm_url).forEach { (id, url) ->
            row(id).let { v -> assertEquals(Intent.ACTION_VIEW, v.action); assertEquals(a.getString(url), v.dataString) }
        }
        // The support row puts a SENDTO intent with a mailto address inside the started intent's
        // EXTRA_INTENT.
        val mail = row(R.id.rowSupport).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + a.getString(R.string.support_email_address), mail.dataString)
        assertEquals(LanguagesActivity::class.java.name, row(R.id.rowLanguage).component!!.className)
        // Once all rows were tapped, the language one last, the settings screen is finishing.
        assertTrue(a.isFinishing)
    }

    @Test
    fun premiumRowIsHiddenFromAPaidUser() {
        PremiumHelper.a().h.premium = true
        assertEquals(View.GONE, open(SettingsActivity::class.java).binding.premiumRow.visibility)
    }

    @Test
    fun chosenLanguageIsSavedAndTheNextScreenShowsIt() {
        val a = open(LanguagesActivity::class.java)
        // Position 1 of the list is Spanish. Tapping it saves "es" and "Español", starts
        // SettingsActivity and finishes the picker.
        tap(a.binding.c.findViewHolderForAdapterPosition(1)!!.itemView)
        val prefs = PrefsStore(a)
        assertEquals("es", prefs.getString(AppConstants.keyDefaultLanguage))
        assertEquals("Español", prefs.getString(AppConstants.keyDefaultLanguageName))
        // The started intent is replayed into a real SettingsActivity. "Idioma" among its texts
        // shows the new screen loads its strings for Spanish.
        val settings = open(SettingsActivity::class.java, next(a).also { assertEquals(SettingsActivity::class.java.name, it.component!!.className) })
        assertTrue(a.isFinishing)
        assertEquals("Español", settings.binding.languageName.text.toString())
        assertTrue("Idioma" in texts(settings.window.decorView))
    }

    @Test
    fun howToShowsGotItOnItsLastPageAndCloses() {
        val a = open(HowToActivity::class.java)
        val pager = a.binding.pager as ViewPager
        // Before the last page the button reads howto_next and each tap moves one page on. On the
        // last page it reads howto_start, and the next tap finishes the activity.
        while (pager.currentItem < a.pages.size - 1) { assertEquals(a.getString(R.string.howto_next), a.binding.btnGotIt.text.toString()); tap(a.binding.btnGotIt) }
        assertEquals(a.getString(R.string.howto_start), a.binding.btnGotIt.text.toString())
        assertFalse(a.isFinishing)
        tap(a.binding.btnGotIt)
        assertTrue(a.isFinishing)
    }

    @Test
    fun feedbackRefusesAnEmptyMessageAndMailsAnotherOne() {
        val a = open(FeedbackActivity::class.java)
        val message = a.findViewById<AppCompatEditText>(R.id.textView_nexiResearch_id)
        // Whitespace alone counts as empty, so no intent is started.
        message.setText("   ")
        tap(a.findViewById(R.id.send_card))
        assertNull(next(a))
        message.setText("The export is slow")
        tap(a.findViewById(R.id.send_card))
        val chooser = next(a)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        // The body is the typed message, a blank line, then a marker line that the rest of the
        // text follows.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("The export is slow\n\n======Do not delete this======"))
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("(" + a.getString(R.string.feedback_subject) + ")"))
    }

    @Test
    fun webViewShowsItsOfflineViewWithoutNetwork() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network nothing is loaded into the WebView, and the root view stays
        // visible.
        shadowOf(cm).setActiveNetworkInfo(null)
        val a = open(WebViewActivity::class.java, Intent().putExtra("url", "http://127.0.0.1/privacy").putExtra("title", "Privacy"))
        assertEquals(View.VISIBLE, a.binding.root.visibility)
        assertNull(shadowOf(a.binding.webView).lastLoadedUrl)
    }

    /**
     * Collects the text of every TextView in the tree, depth first; other leaf views add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
