/*
 * Tests the feedback screen's screenshot attachments, its storage-permission path, and the
 * settings screen's rate row. A pick is driven by tapping a card, checking the ACTION_PICK intent
 * it started, and answering that intent through the shadow activity with a chosen result code and
 * Uri. Both tap guards are reset before each test, and every tap first advances the clock 400 ms
 * so no click is dropped.
 */
package com.prinoro.caro.settings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.util.AppUtils
import com.prinoro.caro.R
import com.prinoro.caro.activity.FeedbackActivity
import com.prinoro.caro.activity.SettingsActivity
import com.telriro.premiumhelper.ui.rate.RateBarDialog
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

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    /**
     * The permission a screenshot card needs before it opens the gallery.
     */
    private val storage = Manifest.permission.WRITE_EXTERNAL_STORAGE
    @Before fun reset() { AppUtils.lastClickTime = 0; ClickGuard.lastClickTime = 0 }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun tap(v: View) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); v.performClick(); idle() }
    private fun <T : Activity> open(c: Class<T>): T = Robolectric.buildActivity(c, Intent()).setup().get().also { idle() }

    // The gallery pick the card starts, answered with the given result.
    private fun pick(a: FeedbackActivity, card: Int, result: Int, uri: Uri) {
        tap(a.findViewById(card))
        // Consumes the pick request the card just started; answering that same intent routes the
        // result to the card's own request.
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(a).receiveResult(pick.intent, result, Intent().setData(uri))
        idle()
    }

    @Test
    fun twoPickedScreenshotsAreAttachedToTheMail() {
        // Granted up front so each card opens the gallery straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage)
        val a = open(FeedbackActivity::class.java)
        val one = Uri.parse("content://media/external/images/media/1")
        val two = Uri.parse("content://media/external/images/media/2")
        pick(a, R.id.first_card, Activity.RESULT_OK, one)
        pick(a, R.id.second_card, Activity.RESULT_OK, two)
        // The third pick is cancelled, so only the two accepted Uris are attached, in the order
        // they were picked.
        pick(a, R.id.third_card, Activity.RESULT_CANCELED, Uri.parse("content://media/external/images/media/3"))
        a.findViewById<AppCompatEditText>(R.id.textView_nexiResearch_id).setText("Export crops the last slide")
        tap(a.findViewById(R.id.send_card))
        // The send card starts a wrapper intent; the mail itself is the intent in its
        // EXTRA_INTENT.
        val mail = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(one, two), mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))
        assertTrue(mail.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertArrayEquals(arrayOf(a.getString(R.string.support_email_address)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Caro(Feedback)", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun withoutStorageAccessTheCardAsksAndOpensTheGalleryOnceGranted() {
        val a = open(FeedbackActivity::class.java)
        tap(a.findViewById(R.id.second_card))
        val ask = shadowOf(a).lastRequestedPermission
        assertArrayEquals(arrayOf(storage), ask.requestedPermissions)
        assertNotEquals(Intent.ACTION_PICK, shadowOf(a).nextStartedActivity.action)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage)
        // 0 is PERMISSION_GRANTED. Repeating the request code and permissions lets the activity
        // reopen the gallery for the card that asked.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(0))
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The gallery is started with the second card's own request code.
        assertEquals(a.secondRequestCode, pick.requestCode)
    }

    @Test
    fun rateRowShowsTheRateDialog() {
        val a = open(SettingsActivity::class.java)
        tap(a.findViewById(R.id.rowRate))
        // The rate dialog is found by its fragment tag "rate".
        assertTrue(a.supportFragmentManager.findFragmentByTag("rate") is RateBarDialog)
    }
}
