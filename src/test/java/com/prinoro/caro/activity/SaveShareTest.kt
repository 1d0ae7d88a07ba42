/*
 * Drives the save and share flows end to end under Robolectric, starting from a blank two-frame
 * 1:1 editor. The helpers build on one another: editor() feeds preview(), which leads to the
 * preview's save and draft buttons, and videoPreview() feeds exportChoosing(), which leads to the
 * video export dialog. Capture, saving and encoding run off the main thread and post back to it,
 * so waitFor alternates between advancing the looper clock and sleeping. The @Before hook clears
 * the shared click-debounce stamp, because a stamp left by an earlier test would make the first
 * click of this one look like a double tap.
 */
package com.prinoro.caro.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.prinoro.caro.R
import com.prinoro.caro.db.DraftTemplateTable
import com.prinoro.caro.fragment.DraftsFragment
import com.prinoro.caro.model.Content
import com.reactiveandroid.query.Select
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Save and share: editor -> preview -> saved images / draft / video, and the saved screen's actions. */
@RunWith(RobolectricTestRunner::class)
class SaveShareTest {
    /**
     * Runs only the tasks that are due now, without moving the looper clock; delayed work needs
     * idleFor.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Clicks are debounced on a shared stamp; the clock restarts with each test. */
    @org.junit.Before
    fun resetClickStamp() { app.util.AppUtils.lastClickTime = 0 }

    /** Idles the main looper until [done] holds (background threads post back to it). */
    private fun waitFor(tries: Int = 300, done: () -> Boolean) {
        // Each try advances the looper by 100 ms and sleeps 20 ms, so the default 300 tries cover
        // about 30 s of looper time. The check after the loop fails with "timed out" if the
        // condition still does not hold.
        repeat(tries) { if (done()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        assertTrue("timed out", done())
    }

    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T {
        // setup() takes the activity through create, start and resume; the idle afterwards flushes
        // what those callbacks posted.
        val a = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return a
    }

    /** The editor as MainActivityBlankRunnable opens it for a blank 1:1 template of two frames. */
    private fun editor(): WorkSpaceActivity {
        // The item id 308 matches the "serverId" extra, and the two frames are why later checks
        // expect two pages.
        val data = Content.Data().apply { name = "blank_1X1"; frames = "2"; ratio = "1:1"; id = 308 }
        return start(WorkSpaceActivity::class.java, Intent().putExtra("isBlank", true).putExtra("type", 1)
            .putExtra("item", data as android.os.Parcelable).putExtra("isPortrait", false)
            .putExtra("serverId", "308").putExtra("templateName", "blank_1X1"))
    }

    /**
     * Throws if no dialog has been shown yet in this test.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog()!!

    /** Editor save -> "save as images" card -> the canvas is captured and PreviewActivity opens with the pages. */
    private fun preview(): PreviewActivity {
        val editor = editor()
        // The 400 ms lets the editor finish the initialization it posts before the save button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        editor.binding.labelText.performClick()
        idle()
        latestDialog().findViewById<View>(R.id.cardOptionFirst).performClick()
        var next: Intent? = null
        // nextStartedActivity removes the intent from the queue, so it is saved into next as soon
        // as it appears.
        waitFor { next = shadowOf(editor).nextStartedActivity; next != null }
        assertEquals(PreviewActivity::class.java.name, next!!.component!!.className)
        assertEquals("1:1", next!!.getStringExtra("ratio"))
        // A two-frame template reaches the preview as a grid of two columns.
        assertEquals(2, next!!.getIntExtra("gridColumn", 0))
        return start(PreviewActivity::class.java, next!!)
    }

    @Test
    fun editorSaveCapturesPagesAndSavingWritesPngsThenOpensSaved() {
        val preview = preview()
        // The page indicator starts on page 1 of the 2 captured pages.
        assertEquals(preview.getString(R.string.page_of, 1, 2), preview.findViewById<android.widget.TextView>(R.id.pageText).text)
        preview.findViewById<View>(R.id.saveButton).performClick()
        var saved: Intent? = null
        // The preview writes the PNGs off the main thread, then starts SavedActivity, so this
        // waits for that start.
        waitFor { saved = shadowOf(preview).nextStartedActivity; saved != null }
        assertEquals(SavedActivity::class.java.name, saved!!.component!!.className)
        val paths = saved!!.getStringArrayListExtra("imagedraft")!!
        assertEquals(2, paths.size)
        // The file must be non-empty and also decode as a bitmap, so a truncated write fails the
        // test.
        for (p in paths) assertTrue(File(p).length() > 0 && android.graphics.BitmapFactory.decodeFile(p) != null)
    }

    @Test
    fun saveAsDraftKeepsPagesInADraftRowThatTheDraftsTabLists() {
        val preview = preview()
        preview.findViewById<View>(R.id.draftButton).performClick()
        // The draft is complete only when its row exists and the save button is enabled again, so
        // the test waits for both.
        waitFor { Select.from(DraftTemplateTable::class.java).fetch().size == 1 && preview.findViewById<View>(R.id.saveButton).isEnabled }
        val draft = Select.from(DraftTemplateTable::class.java).fetchSingle()!!
        assertEquals("1:1", draft.templateRatio)
        assertEquals("2", draft.frames)
        // pathList holds the page paths as a JSON array of strings.
        val paths = com.google.gson.Gson().fromJson(draft.pathList, Array<String>::class.java)
        assertEquals(2, paths.size)
        assertTrue(paths.all { File(it).length() > 0 })
        // Saving a draft stays on the preview and starts no activity.
        assertNull(shadowOf(preview).nextStartedActivity)
        // A bare AppCompatActivity hosts DraftsFragment on its own. commitNow attaches the
        // fragment synchronously, so its adapter exists on the next lines.
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val drafts = DraftsFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, drafts).commitNow()
        idle()
        assertEquals(1, drafts.draftAdapter!!.itemCount)
        // With one draft row the empty-state layout is hidden.
        assertEquals(View.GONE, drafts.binding!!.emptyLayout.visibility)
    }

    /** SavedActivity as PreviewActivity opens it: share sends the files through the FileProvider; Done closes the editor screens. */
    @Test
    fun savedScreenSharesTheImagesAndClosesTheEditor() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The pack screen and the editor are opened first so that the Done action has them to
        // finish.
        val pack = start(TemplateListActivity::class.java, Intent(app, TemplateListActivity::class.java).putExtra("sub_cat_id", 101))
        val editor = editor()
        val dir = File(android.os.Environment.getExternalStorageDirectory(), "Pictures/" + app.getString(R.string.app_name)).apply { mkdirs() }
        // Two 20×20 PNGs are written into the app's folder under Pictures, so SavedActivity has
        // real files to share.
        val files = (1..2).map { i -> File(dir, "p$i.png").also { f -> f.outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }.path }
        val intent = Intent().putExtra("is_video", false).putExtra("frameCount", "2").putExtra("ratio", "1:1")
            .putExtra("templateWidth", 0).putExtra("templateHeight", 0).putStringArrayListExtra("imagedraft", ArrayList(files))
        val saved = start(SavedActivity::class.java, intent)
        // filesToSend is filled off the main thread after SavedActivity starts.
        waitFor { saved.filesToSend != null }
        // In this screen editButton starts the share.
        saved.binding.editButton.performClick()
        val chooser = shadowOf(saved).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val uris = send.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf("content", "content"), uris.map { it.scheme })
        // Every URI uses the content scheme and the authority "<package>.provider", which shows
        // that the files went through the FileProvider and not as file paths.
        assertEquals(app.packageName + ".provider", uris[0].authority)
        saved.binding.saveButton.performClick()
        idle()
        // The saved screen's saveButton acts as Done: it finishes itself, the editor and the pack
        // list together.
        assertTrue(saved.isFinishing && editor.isFinishing && pack.isFinishing) // back on the home screen
    }

    @Test
    fun backFromSavedReturnsToTheEditorScreens() {
        val saved = start(SavedActivity::class.java, Intent().putExtra("frameCount", "1").putExtra("ratio", "4:5")
            .putStringArrayListExtra("imagedraft", ArrayList()))
        val toolbar = saved.binding.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<android.widget.ImageButton>().first().performClick()
        assertTrue(saved.isFinishing)
    }

    private fun videoPreview(): PreviewVideoActivity {
        // PreviewVideoActivity reads this static bitmap, a 200×100 red image, as the captured
        // canvas.
        WorkSpaceActivity.previewBitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val v = start(PreviewVideoActivity::class.java, Intent().putExtra("ratio", "1:1").putExtra("frames", "2")
            .putExtra("gridRow", 1).putExtra("gridColumn", 2).putExtra("jsonTemplateWidth", 0).putExtra("jsonTemplateHeight", 0))
        // One video source is prepared for each of the two frames.
        waitFor { v.videos.size == 2 }
        return v
    }

    /** An unpaid user exports after the rewarded ad: a real video file, then SavedActivity plays it. */
    @Test
    fun videoExportWritesAVideoFileForAnUnpaidUserAfterTheAd() {
        val v = videoPreview()
        // Picks the first duration, frame-rate and quality option so that the export has explicit
        // settings.
        for (g in listOf(v.binding.durationOptions, v.binding.frameRateOptions, v.binding.qualityOptions)) g.getChildAt(0).performClick()
        v.binding.exportButton.performClick()
        idle()
        // secondButton is the rewarded-ad path, which is open to an unpaid user.
        latestDialog().findViewById<View>(R.id.secondButton).performClick()
        var saved: Intent? = null
        // Up to 3000 tries, about 300 s of looper time, because the encoding runs in real time.
        waitFor(3000) { saved = shadowOf(v).nextStartedActivity; saved != null }
        assertEquals(SavedActivity::class.java.name, saved!!.component!!.className)
        assertTrue(saved!!.getBooleanExtra("is_video", false))
        val file = File(saved!!.getStringExtra("video_path")!!)
        assertTrue(file.exists() && file.length() > 0)
        // Grabbing a first frame with JCodec shows the file is a playable video and not just
        // non-empty bytes.
        assertNotNull(org.jcodec.api.FrameGrab.createFrameGrab(org.jcodec.common.io.NIOUtils.readableChannel(file)).nativeFrame) // it plays
    }

    /** The video preview's export, answered in its dialog with [button]. */
    private fun exportChoosing(button: Int): PreviewVideoActivity {
        val v = videoPreview()
        v.binding.exportButton.performClick()
        idle()
        latestDialog().findViewById<View>(button).performClick()
        return v
    }

    /** Cancel while the encoder runs: updates already posted find no dialog, and no video file is left. */
    @Test
    fun cancellingAVideoExportLeavesNoFile() {
        val v = exportChoosing(R.id.secondButton)
        val dialog = v.progressDialog!!
        // Waits up to 2 s of real time for the export to report progress, so the cancel lands
        // while encoding is under way.
        repeat(100) { if (v.downloadState == null) Thread.sleep(20) } // updates queue up behind the main looper
        dialog.findViewById<View>(R.id.cancelButton).performClick()
        // Waits until no thread named with the "ffmpeg-" prefix is still alive, which means the
        // encoder has stopped.
        waitFor { Thread.getAllStackTraces().keys.none { it.name.startsWith("ffmpeg-") } }
        assertNull(v.progressDialog)
        assertFalse(dialog.isShowing)
        val movies = File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES), v.getString(R.string.app_name))
        // The app's Movies folder must exist and hold no files, so a cancelled export leaves
        // nothing behind.
        assertEquals(0, movies.listFiles()!!.size)
        assertNull(shadowOf(v).nextStartedActivity)
    }

    /** Premium gates: the video dialog's premium button and the editor's direct save lead unpaid users to the offer, not to a save. */
    @Test
    fun premiumGatesStayForAnUnpaidUser() {
        val v = exportChoosing(R.id.firstButton)
        // The premium button sends an unpaid user to CaroProActivity without starting any
        // processing.
        assertEquals(CaroProActivity::class.java.name, shadowOf(v).nextStartedActivity.component!!.className)
        assertFalse(v.isProcessing)
        val editor = editor()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // closeImage is the editor's direct save. After 2 s an unpaid user sees a dialog and no
        // activity is started.
        editor.binding.closeImage.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(editor).nextStartedActivity)
        assertTrue(latestDialog().isShowing)
    }
}
