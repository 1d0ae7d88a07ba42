/*
 * Drives the drafts list under Robolectric with native graphics, writing drafts to disk and to
 * DraftTemplateTable first. It then opens MainActivity, switches to the designs tab and takes the
 * DraftsFragment out of two nested pager adapters. One test follows a draft through
 * WorkSpaceActivity and PreviewActivity and checks that the saved files keep the draft's names and
 * colours. The other deletes drafts through the confirm dialog and checks the row, the folder, the
 * list item and the empty view. Every activity built here goes into built so that @After can tear
 * it down.
 */
package com.prinoro.caro.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.util.AppConstants
import app.util.AppUtils
import app.util.FileStorage
import com.prinoro.caro.db.DraftTemplateTable
import com.prinoro.caro.fragment.DraftsFragment
import com.prinoro.caro.fragment.DraftsTabsFragment
import com.reactiveandroid.query.Select
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** My designs -> Drafts as drawn: a draft opens in the editor with its pages and saves again; the delete icon asks, then removes the row, its folder and its item. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the pages' pixels are real
class DraftsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Advances the main looper's clock by ms and runs everything that falls due, including delayed
     * posts.
     */
    private fun idle(ms: Long = 400) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private val built = ArrayList<ActivityController<*>>()

    /**
     * These stamps are static and outlive a test. Setting them far in the past keeps the first tap
     * of a test from being dropped as too close to an earlier one.
     */
    @Before fun clearStamps() { AppConstants.lastClickTime = -1000; AppConstants.lastUpdateTime = -1000; AppUtils.lastClickTime = 0 }
    /**
     * Reversed so each screen is destroyed before the one that started it. The final idle runs
     * what teardown posted.
     */
    @After fun endScreens() { built.reversed().forEach { it.pause().stop().destroy() }; idle() }

    /** A draft as PreviewActivity saves it: its pages (one a colour) in a folder named after its first page. */
    private fun draft(name: String, ratio: String = "1:1", vararg colors: Int = intArrayOf(Color.RED)): File {
        val dir = File(FileStorage.getDraftsDir(app), name).apply { mkdirs() }
        // The first page takes the folder's name and later ones get _1, _2 and so on. For example,
        // RED and BLUE in page_a give page_a.png and page_a_1.png, each a 40x40 bitmap filled with
        // its colour.
        val pages = colors.mapIndexed { i, c -> File(dir, if (i == 0) "$name.png" else "${name}_$i.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(c) }.compress(Bitmap.CompressFormat.PNG, 100, it) } }.absolutePath }
        // pathList is a JSON array of the absolute page paths, and frames is the page count as a
        // string, so two colours give "2".
        DraftTemplateTable().apply { pathList = com.google.gson.Gson().toJson(pages); templateRatio = ratio; frames = colors.size.toString() }.save()
        return dir
    }

    /** Home -> My designs, as MainActivity lays it out and draws it. */
    private fun draftsPage(): Pair<MainActivity, DraftsFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().also { built += it }.get()
        idle()
        // Tab 2 is My designs, the third page of the main pager.
        main.binding.tabs[2].performClick()
        // Ten draws 100 ms apart give the pager's animation a second of frames to reach the page,
        // so its fragments exist before they are read.
        repeat(10) { main.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }; idle(100) } // frames run the pager's scroll
        // Page 2 of the main pager is a DraftsTabsFragment, and page 0 of its own pager is the
        // drafts list.
        return main to (main.pagerAdapter!!.fragments!![2] as DraftsTabsFragment).pagerAdapter!!.fragments[0] as DraftsFragment
    }

    /** Draft [i] as it is drawn on the screen. */
    private fun item(d: DraftsFragment, i: Int) =
        d.binding!!.recyclerView.findViewHolderForAdapterPosition(i)!!.itemView.also { assertTrue(it.getGlobalVisibleRect(Rect())) }

    /** Idles the main looper until [done] holds (saving runs on a background thread). */
    private fun waitFor(done: () -> Boolean) {
        // Up to 300 rounds of 100 ms looper time plus 20 ms real sleep let the background thread
        // finish. If done never holds, the final assert reports timed out.
        repeat(300) { if (done()) return; idle(100); Thread.sleep(20) }
        assertTrue("timed out", done())
    }

    @Test
    fun aDraftOpensInTheEditorWithItsPagesAndSavesAgainUnderItsNames() {
        // Two pages, red then blue, at a 4:5 ratio.
        val dir = draft("page_a", "4:5", Color.RED, Color.BLUE)
        val (main, drafts) = draftsPage()
        item(drafts, 0).findViewById<View>(com.prinoro.caro.R.id.ivDraft).performClick()
        idle()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(WorkSpaceActivity::class.java.name, next.component!!.className)
        // The editor must be told by the intent that it opens a draft.
        assertTrue(next.getBooleanExtra("isDraft", false))
        val editor = Robolectric.buildActivity(WorkSpaceActivity::class.java, next).setup().also { built += it }.get()
        idle()
        // The draft's two pages show as two columns.
        assertEquals(2, editor.gridColumn)
        val canvas = editor.binding.backgroundImage
        // Each column is frameWidth wide and the canvas is one page high, so the ratio must be 4/5
        // = 0.8, give or take 0.02.
        assertEquals(4.0 / 5, WorkSpaceActivity.frameWidth.toDouble() / canvas.height, 0.02)
        val page = (canvas.drawable as android.graphics.drawable.BitmapDrawable).bitmap
        val w = WorkSpaceActivity.frameWidth
        // The pages sit side by side. x = w/2 is the middle of page one and x = 3w/2 the middle of
        // page two, both read at half height.
        assertEquals(listOf(Color.RED, Color.BLUE), listOf(w / 2, w * 3 / 2).map { page.getPixel(it, canvas.height / 2) })
        editor.binding.labelText.performClick(); idle()
        // The first option card of the dialog from labelText leads, after background work, to
        // PreviewActivity.
        ShadowDialog.getLatestDialog().findViewById<View>(com.prinoro.caro.R.id.cardOptionFirst).performClick()
        var shown: Intent? = null
        waitFor { shown = shadowOf(editor).nextStartedActivity; shown != null }
        assertEquals(PreviewActivity::class.java.name, shown!!.component!!.className)
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, shown).setup().also { built += it }.get()
        idle()
        preview.findViewById<View>(com.prinoro.caro.R.id.saveButton).performClick()
        var saved: Intent? = null
        waitFor { saved = shadowOf(preview).nextStartedActivity; saved != null }
        // The preview's save hands the written file paths to the next screen under imagedraft.
        val files = saved!!.getStringArrayListExtra("imagedraft")!!.map { File(it) }
        // The saved names must equal the folder's listing, so the draft is written again under its
        // own file names and no new files appear.
        assertEquals(dir.list()!!.sorted(), files.map { it.name }.sorted())
        // The centre pixel of each decoded file shows that page order and colours came through the
        // save.
        assertEquals(listOf(Color.RED, Color.BLUE), files.map { BitmapFactory.decodeFile(it.path).run { getPixel(width / 2, height / 2) } })
    }

    @Test
    fun deleteAsksThenRemovesTheRowItsFolderAndItsItemAndTheLastLeavesTheEmptyView() {
        val keep = draft("page_a")
        val gone = draft("page_b")
        val (_, drafts) = draftsPage()
        assertEquals(2, drafts.draftAdapter!!.itemCount)
        // Taps the delete icon of row i, then the dialog button given by which.
        fun delete(i: Int, which: Int) {
            item(drafts, i).findViewById<View>(com.prinoro.caro.R.id.ivDraftDelete).performClick()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
            idle()
        }
        // The negative button must leave both rows in the table.
        delete(1, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(2, Select.from(DraftTemplateTable::class.java).fetch().size)
        // Row 1 is page_b, the draft written second.
        delete(1, DialogInterface.BUTTON_POSITIVE)
        assertFalse(gone.exists())
        assertTrue(keep.exists())
        // A one-page pathList reads like ["/…/page_a/page_a.png"]. Trimming brackets and quotes
        // leaves the path, and its parent folder names the draft that remains.
        assertEquals(listOf(keep.name), Select.from(DraftTemplateTable::class.java).fetch().map { File(it.pathList.trim('[', ']', '"')).parentFile!!.name })
        assertEquals(1, drafts.draftAdapter!!.itemCount)
        // With one draft left, the empty view stays hidden.
        assertEquals(View.GONE, drafts.binding!!.emptyLayout.visibility)
        delete(0, DialogInterface.BUTTON_POSITIVE)
        assertEquals(0, drafts.draftAdapter!!.itemCount)
        assertTrue(Select.from(DraftTemplateTable::class.java).fetch().isEmpty())
        // Deleting the last draft shows the empty view.
        assertEquals(View.VISIBLE, drafts.binding!!.emptyLayout.visibility)
    }
}
