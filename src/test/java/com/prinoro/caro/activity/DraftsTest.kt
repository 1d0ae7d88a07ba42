package com.prinoro.caro.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.util.AppConstants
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
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** My designs -> Drafts: a draft opens in the editor; the delete icon asks, then removes the row, its folder and its item. */
@RunWith(RobolectricTestRunner::class)
class DraftsTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun idle(ms: Long = 400) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private val built = ArrayList<ActivityController<*>>()

    @Before fun clearStamps() { AppConstants.lastClickTime = -1000; AppConstants.lastUpdateTime = -1000 }
    @After fun endScreens() { built.reversed().forEach { it.pause().stop().destroy() }; idle() }

    /** A draft as PreviewActivity saves it: its page in a folder named after the page. */
    private fun draft(name: String, ratio: String = "1:1", frames: String = "1"): File {
        val dir = File(FileStorage.getDraftsDir(app), name).apply { mkdirs() }
        val page = File(dir, "$name.png").apply { writeBytes(ByteArray(4)) }
        DraftTemplateTable().apply { pathList = com.google.gson.Gson().toJson(listOf(page.absolutePath)); templateRatio = ratio; this.frames = frames }.save()
        return dir
    }

    private fun draftsPage(): Pair<MainActivity, DraftsFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().also { built += it }.get()
        idle()
        main.binding.tabs[2].performClick(); idle()
        val drafts = (main.pagerAdapter!!.fragments!![2] as DraftsTabsFragment).pagerAdapter!!.fragments[0] as DraftsFragment
        drafts.binding!!.recyclerView.run { measure(0, 0); layout(0, 0, 480, 800) }
        return main to drafts
    }

    private fun item(d: DraftsFragment, i: Int) = d.binding!!.recyclerView.findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun tappingADraftOpensItInTheEditor() {
        draft("page_a", "4:5", "2")
        val (main, drafts) = draftsPage()
        item(drafts, 0).findViewById<View>(com.prinoro.caro.R.id.ivDraft).performClick()
        idle()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(WorkSpaceActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("isDraft", false))
        assertEquals("4:5", WorkSpaceActivity.draftTable!!.templateRatio)
        val editor = Robolectric.buildActivity(WorkSpaceActivity::class.java, next).setup().also { built += it }.get()
        idle()
        assertTrue(WorkSpaceActivity.isDraft)
        assertEquals(2, editor.gridColumn)
    }

    @Test
    fun deleteAsksThenRemovesTheRowItsFolderAndItsItemAndTheLastLeavesTheEmptyView() {
        val keep = draft("page_a")
        val gone = draft("page_b")
        val (_, drafts) = draftsPage()
        assertEquals(2, drafts.draftAdapter!!.itemCount)
        fun delete(i: Int, which: Int) {
            item(drafts, i).findViewById<View>(com.prinoro.caro.R.id.ivDraftDelete).performClick()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
            idle()
            drafts.binding!!.recyclerView.run { measure(0, 0); layout(0, 0, 480, 800) }
        }
        delete(1, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(2, Select.from(DraftTemplateTable::class.java).fetch().size)
        delete(1, DialogInterface.BUTTON_POSITIVE)
        assertFalse(gone.exists())
        assertTrue(keep.exists())
        assertEquals(listOf(keep.name), Select.from(DraftTemplateTable::class.java).fetch().map { File(it.pathList.trim('[', ']', '"')).parentFile!!.name })
        assertEquals(1, drafts.draftAdapter!!.itemCount)
        assertEquals(View.GONE, drafts.binding!!.emptyLayout.visibility)
        delete(0, DialogInterface.BUTTON_POSITIVE)
        assertEquals(0, drafts.draftAdapter!!.itemCount)
        assertTrue(Select.from(DraftTemplateTable::class.java).fetch().isEmpty())
        assertEquals(View.VISIBLE, drafts.binding!!.emptyLayout.visibility)
    }
}
