/*
 * Covers the sticker picker against a local stub backend. The tests download a category sticker
 * and keep it in StickerTable, then return its path to the editor, which puts it on the canvas.
 * They also cover a failing server, going offline, back navigation and premium locks. editor()
 * builds the editor the way the home screen does and captures the picker intent with request code
 * 103. The picker is then created from that intent, and each result is delivered back to the
 * editor by hand. Each test instance starts its own server on a free port and stops it afterwards;
 * the click stamp and the premium flag are reset before each test.
 */
package com.prinoro.caro.activity

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.google.android.material.tabs.TabLayout
import com.prinoro.caro.R
import com.prinoro.caro.db.StickerTable
import com.prinoro.caro.fragment.StickersFragment
import com.prinoro.caro.views.sticker.DrawableSticker
import com.reactiveandroid.query.Select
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
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** A backend category's sticker, picked in the editor's sticker picker, is downloaded, kept and put on the canvas. */
@RunWith(RobolectricTestRunner::class)
class StickerDownloadTest {
    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system choose a free port. JUnit builds a new instance for each test, so
     * each test gets its own server.
     */
    private val server = backend.BackendServer.start(0)

    @Before fun reset() { AppUtils.lastClickTime = 0; PremiumHelper.a().h.premium = false }
    @After fun stop() = server.stop(0)

    /**
     * With the default 0 this runs only the tasks that are due; larger values advance the looper
     * clock.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun waitFor(done: () -> Boolean) {
        // Up to 300 tries, each advancing the looper 100 ms and sleeping 20 ms, then a final
        // assert fails with "timed out".
        repeat(300) { if (done()) return; idle(100); Thread.sleep(20) }
        assertTrue("timed out", done())
    }
    /**
     * measure(0, 0) passes an unspecified spec, and the fixed 1000×2000 layout makes the
     * RecyclerView bind its rows. The non-null assertion fails if row i was not laid out.
     */
    private fun RecyclerView.row(i: Int) = also { measure(0, 0); layout(0, 0, 1000, 2000) }.findViewHolderForAdapterPosition(i)!!.itemView

    /** The editor as the home screen's blank-canvas action opens it; its sticker button opens the picker. */
    private fun editor(): Pair<WorkSpaceActivity, Intent> {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs the home screen's blank-canvas action with argument 3 and takes the intent it
        // starts. The finally block destroys the home activity even if that fails.
        val intent = try { MainActivityBlankRunnable(home.get(), 3).run(); shadowOf(home.get()).nextStartedActivity } finally { home.destroy() }
        val a = Robolectric.buildActivity(WorkSpaceActivity::class.java, intent).setup().get().also { idle(500) }
        a.binding.stickerFrame.performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(StickersActivity::class.java.name, pick.intent.component!!.className)
        // The editor expects the picker's result under request code 103.
        assertEquals(103, pick.requestCode)
        return a to pick.intent
    }

    /** Opens the first category ("Stickers 1": Shapes, Hearts, premium Crown) and returns its sticker grid. */
    private fun category(stickers: StickersActivity): RecyclerView {
        idle()
        stickers.findViewById<RecyclerView>(R.id.category_recycler).row(0).performClick()
        idle(500)
        // An opened category is shown as a fragment with the tag "stickers".
        val fragment = stickers.supportFragmentManager.findFragmentByTag("stickers") as StickersFragment
        return fragment.binding3!!.recyclerView.also { assertEquals(3, it.adapter!!.itemCount) }
    }

    /** The picker as the editor opens it, showing its three tabs with their words, on the categories. */
    private fun picker(pick: Intent): StickersActivity {
        val stickers = Robolectric.buildActivity(StickersActivity::class.java, pick).setup().get()
        val tabs = stickers.findViewById<TabLayout>(R.id.sticker_tabs)
        assertEquals(listOf("Create", "Categories", "Downloads"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The picker opens on the Categories tab, at index 1.
        assertEquals(1, tabs.selectedTabPosition)
        return stickers
    }

    private fun downloads(stickers: StickersActivity): RecyclerView {
        stickers.findViewById<TabLayout>(R.id.sticker_tabs).getTabAt(2)!!.select()
        idle()
        return stickers.findViewById(R.id.recyclerViewStickersDownloaded)
    }

    @Test
    fun aCategoryStickerIsDownloadedKeptAndAddedToTheCanvas() {
        val (editor, pick) = editor()
        val stickers = picker(pick)
        category(stickers).row(0).performClick()
        idle()
        // While the sticker downloads, a progress dialog with progressbar_text is shown.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.progressbar_text))
        waitFor { stickers.isFinishing }
        val path = shadowOf(stickers).resultIntent.getStringExtra("stickerPath")!!
        // The file that was kept is byte-for-byte the sticker served by the backend.
        assertArrayEquals(File("stubs/backend/data/uploads/stickers/covers/shapes.webp").readBytes(), File(path).readBytes())
        val kept = Select.from(StickerTable::class.java).fetchSingle()!!
        // The row records the backend's id 2001 together with the same local path that was
        // returned to the editor.
        assertEquals("2001" to path, kept.serverId to kept.path)
        // Robolectric does not route results between activities, so the picker's result intent is
        // handed to the editor here.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(stickers).resultIntent)
        idle()
        assertEquals(1, editor.binding.textStickerView.stickerCount)
        assertEquals(path, (editor.binding.textStickerView.stickers[0] as DrawableSticker).sourcePath)

        // Opened again, the downloads tab lists the kept sticker; picking it adds it once more.
        editor.binding.stickerFrame.performClick()
        val pickAgain = shadowOf(editor).nextStartedActivityForResult.intent
        val again = picker(pickAgain)
        val list = downloads(again)
        assertEquals(1, list.adapter!!.itemCount)
        // The earlier clicks came within the debounce window, so the stamp is cleared to let this
        // click through.
        AppUtils.lastClickTime = 0
        list.row(0).performClick()
        assertTrue(again.isFinishing)
        shadowOf(editor).receiveResult(pickAgain, Activity.RESULT_OK, shadowOf(again).resultIntent)
        idle()
        // The sticker picked from the downloads tab reuses the same file, so the canvas holds two
        // stickers with the same path.
        assertEquals(listOf(path, path), editor.binding.textStickerView.stickers.map { (it as DrawableSticker).sourcePath })
    }

    @Test
    fun anUnreachableServerClosesTheProgressDialogAndKeepsThePickerOpen() {
        val stickers = picker(Intent(app, StickersActivity::class.java))
        val grid = category(stickers)
        // The category list is already loaded, so only the sticker download hits the stopped
        // server.
        server.stop(0) // the backend goes away after the category is shown
        grid.row(0).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog.findViewById(R.id.progressbar_text))
        waitFor { !dialog.isShowing }
        assertFalse(stickers.isFinishing)
        // The failed download is not saved as a row.
        assertNull(Select.from(StickerTable::class.java).fetchSingle())
    }

    @Test
    fun offlineTheScreenShowsASnackbarThatItsActionCloses() {
        val stickers = picker(Intent(app, StickersActivity::class.java))
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Clearing the active network and sending the connectivity broadcast makes the app see the
        // change; 1500 ms lets the snackbar appear.
        @Suppress("DEPRECATION") app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle(1500)
        val snackbar = stickers.snackbar!!
        assertTrue(snackbar.isShown)
        assertEquals("No internet connection", snackbar.view.findViewById<TextView>(R.id.snackbar_text).text.toString())
        snackbar.view.findViewById<TextView>(R.id.snackbar_action).performClick()
        idle(500)
        assertFalse(snackbar.isShown)
    }

    @Test
    fun backClosesAnOpenedCategoryFirstThenCancels() {
        val stickers = picker(Intent(app, StickersActivity::class.java))
        category(stickers)
        // The first back press removes the category fragment and keeps the picker open; the second
        // back press finishes it with RESULT_CANCELED.
        stickers.onBackPressed()
        idle()
        assertNull(stickers.supportFragmentManager.findFragmentByTag("stickers"))
        assertFalse(stickers.isFinishing)
        stickers.onBackPressed()
        assertTrue(stickers.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stickers).resultCode)
    }

    @Test
    fun aPremiumStickerStaysLockedForAnUnpaidUser() {
        // Built directly and not through picker(), so the tab assertions are skipped here.
        val stickers = Robolectric.buildActivity(StickersActivity::class.java, Intent(app, StickersActivity::class.java)).setup().get()
        // Position 2 of the first category is the premium Crown.
        val crown = category(stickers).row(2)
        assertEquals(android.view.View.VISIBLE, crown.findViewById<android.view.View>(R.id.ivStickerPro).visibility)
        crown.performClick()
        idle()
        assertEquals(CaroProActivity::class.java.name, shadowOf(stickers).nextStartedActivity.component!!.className)
        assertFalse(stickers.isFinishing)
        assertNull(Select.from(StickerTable::class.java).fetchSingle())

        // A premium sticker kept while premium stays locked in the downloads tab too.
        StickerTable().apply { serverId = "2005"; name = "Crown"; path = "crown.webp"; paid = 1; bgColor = "" }.save()
        val kept = picker(Intent(app, StickersActivity::class.java))
        AppUtils.lastClickTime = 0
        downloads(kept).row(0).performClick()
        assertEquals(CaroProActivity::class.java.name, shadowOf(kept).nextStartedActivity.component!!.className)
        assertFalse(kept.isFinishing)
    }
}
