package com.prinoro.caro.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import app.util.AppUtils
import app.util.FileStorage
import com.prinoro.caro.R
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The editor's save dialog: "save as video" reaches the video preview with the pages. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorVideoTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Before
    fun resetClickStamp() { AppUtils.lastClickTime = 0 }

    /** quote_portrait (4:5, two frames) as the downloader leaves it, opened as TemplateListActivity opens it; then the save dialog. */
    private fun saveDialog(): Pair<WorkSpaceActivity, android.app.Dialog> {
        val editor = openQuotePortrait()
        editor.binding.labelText.performClick()
        idle(0)
        return editor to ShadowDialog.getLatestDialog()!!
    }

    @Test
    fun saveAsVideoOpensTheVideoPreviewWithTheTemplatesPages() {
        val (editor, dialog) = saveDialog()
        dialog.findViewById<View>(R.id.cardOptionSecond).performClick()
        var next: Intent? = null
        repeat(100) { if (next == null) { idle(100); Thread.sleep(20); next = shadowOf(editor).nextStartedActivity } }
        assertEquals(PreviewVideoActivity::class.java.name, next!!.component!!.className)
        assertEquals("4:5", next!!.getStringExtra("ratio"))
        val video = Robolectric.buildActivity(PreviewVideoActivity::class.java, next).setup().get()
        repeat(100) { if (video.videos.size < 2) { idle(100); Thread.sleep(20) } }
        assertEquals(2, video.videos.size)
        val page = video.videos[0]
        assertEquals(1.25, page.height.toDouble() / page.width, 0.05)
        assertNotEquals(android.graphics.Color.WHITE, page.getPixel(page.width - 5, page.height / 2)) // the template's background was captured
    }

    /** "Save as images" goes on only for a blank canvas or a template still in storage; otherwise the dialog just closes. */
    @Test
    fun saveAsImagesOfATemplateNoLongerStoredDoesNothing() {
        val (editor, dialog) = saveDialog()
        FileStorage.getImagesDir(app).deleteRecursively()
        idle(400)
        dialog.findViewById<View>(R.id.cardOptionFirst).performClick()
        idle(2000)
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(editor).nextStartedActivity)
    }
}
