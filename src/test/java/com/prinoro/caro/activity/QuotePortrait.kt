/*
 * Helpers that put the quote_portrait template on disk as a download would, open the editor on it,
 * and drive the editor's save flow to the saved page files. unpackQuotePortrait copies the sample
 * font into the fonts directory, unzips the template into the images directory and returns the
 * list item that describes it. openQuotePortrait calls it through its default argument, so the
 * files exist before WorkSpaceActivity is created. savedPages then goes from the editor's save
 * dialog through PreviewActivity, polling the main looper because the capture and the saving post
 * their results back to it.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import app.util.FileStorage
import com.prinoro.caro.R
import com.prinoro.caro.model.Content
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile

/** quote_portrait (4:5, two frames, a photo slot and a text layer) as the downloader leaves it. */
fun unpackQuotePortrait(): Content.Data {
    val app = RuntimeEnvironment.getApplication()
    // A relative path, so it is resolved against the test's working directory, where the backend
    // stub data lives.
    val data = File("stubs/backend/data")
    val fonts = FileStorage.getFontsDir(app).apply { mkdirs() }
    // Overwrite is on, so a second unpack in the same run replaces the font instead of throwing
    // because the file already exists.
    File(data, "uploads/fonts/CaroSample.ttf").copyTo(File(fonts, "CaroSample.ttf"), true)
    // Each non-directory entry is written under the images directory at its own relative path, and
    // its parent folders are created first.
    ZipFile(File(data, "uploads/templates/zip/quote_portrait.zip")).use { zip ->
        zip.entries().asSequence().filter { !it.isDirectory }.forEach { e ->
            File(FileStorage.getImagesDir(app), e.name).apply { parentFile!!.mkdirs() }.outputStream().use { zip.getInputStream(e).copyTo(it) }
        }
    }
    // These fields are the ones the editor reads from the list item; ratio 4:5 and two frames
    // match the template that was unpacked.
    return Content.Data().apply { id = 2; name = "quote_portrait"; ratio = "4:5"; frames = "2" }
}

/** The unpacked quote_portrait opened as TemplateListActivity opens it. */
fun openQuotePortrait(item: Content.Data = unpackQuotePortrait()): WorkSpaceActivity {
    val app = RuntimeEnvironment.getApplication()
    // After setup, 500 ms of main-looper time passes so that layout work the editor posts has run
    // before the caller touches it.
    return Robolectric.buildActivity(WorkSpaceActivity::class.java, Intent(app, WorkSpaceActivity::class.java)
        .putExtra("item", item as Parcelable).putExtra("isPortrait", false).putExtra("serverId", "2")
        .putExtra("templateName", item.name)).setup().get().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
}

/** Save -> "save as images" -> the preview saves the pages: their PNG files. */
fun savedPages(a: WorkSpaceActivity): List<String> {
    val idle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    // Polls up to 200 times, and each round sleeps 20 ms and advances the looper 50 ms. It returns
    // without asserting, so if it times out the failure shows on the next line that needs the
    // result.
    fun waitFor(done: () -> Boolean) = repeat(200) { if (!done()) { Thread.sleep(20); idle() } }
    // labelText opens the save dialog, and the 400 ms idle lets that dialog appear.
    a.binding.labelText.performClick(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    // cardOptionFirst is the "save as images" card, which captures the canvas and starts
    // PreviewActivity.
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.cardOptionFirst).performClick()
    waitFor { shadowOf(a).peekNextStartedActivity() != null }
    // The preview is built from the exact intent the editor started, so it gets the pages the
    // editor captured.
    val preview = Robolectric.buildActivity(PreviewActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
    preview.findViewById<View>(R.id.saveButton).performClick()
    waitFor { shadowOf(preview).peekNextStartedActivity() != null }
    // The preview hands the saved PNG paths to the next screen in the "imagedraft" list extra; the
    // non-null assertion fails if saving started an activity without it.
    return shadowOf(preview).nextStartedActivity.getStringArrayListExtra("imagedraft")!!
}
