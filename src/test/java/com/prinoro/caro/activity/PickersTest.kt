/*
 * Opens each picker the editor uses for a result (media, crop, stickers and text) directly through
 * Robolectric and checks the result intent it returns. Device images come from FakeMedia, which is
 * registered under the "media" authority and serves rows from a static list each test fills. The
 * images are real PNG files written by png, so decoding and cropping work on actual pixels.
 * waitFor covers work done off the main thread by alternating looper advances with short real
 * sleeps until a condition holds.
 */
package com.prinoro.caro.activity

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import app.util.AppUtils
import com.prinoro.caro.R
import com.prinoro.caro.croppy.main.CropRequest
import com.prinoro.caro.croppy.main.CroppyActivity
import com.prinoro.caro.croppy.ui.ImageCropFragment
import com.prinoro.caro.db.StickerTable
import com.prinoro.caro.gallerymodule.MediaActivity
import com.reactiveandroid.query.Select
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Pickers the editor opens for a result: device images, crop, stickers, text. */
@RunWith(RobolectricTestRunner::class)
class PickersTest {
    /**
     * The Robolectric application, used as the context and as the home of the cache and files
     * directories.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The device's image store: two pictures in one folder, one in another. */
    class FakeMedia : ContentProvider() {
        // Returning true reports the provider as ready once registered.
        override fun onCreate() = true
        // Ignores the URI, selection and sort order. It returns one row per file (id i+1, path,
        // bucket id) under the caller's projection, so that projection must have exactly three
        // columns in that order, or MatrixCursor.addRow throws.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(p).apply { files.forEachIndexed { i, (path, bucket) -> addRow(arrayOf<Any>(i + 1L, path, bucket)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        // Each entry is a file path and its bucket id. It is static so a test can set it before
        // the provider is created.
        companion object { var files = listOf<Pair<String, Long>>() }
    }

    /**
     * Resets the static click-debounce stamp so the first click of each test counts.
     */
    @Before
    fun clickStamp() { AppUtils.lastClickTime = 0 }

    /**
     * Up to 300 rounds of 100 ms looper time plus 20 ms real sleep, with the condition checked
     * before each round and once more at the end. That is about 30 s of looper time before failing
     * with "timed out".
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) { if (done()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        assertTrue("timed out", done())
    }

    /**
     * Writes a blank w×h ARGB PNG under the cache directory. The name may include a folder, which
     * mkdirs creates.
     */
    private fun png(name: String, w: Int, h: Int) = File(app.cacheDir, name).also { f ->
        f.parentFile!!.mkdirs(); f.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** As WorkSpaceMediaLauncher opens the picker for one photo. */
    private fun media() = Robolectric.buildActivity(MediaActivity::class.java, Intent(app, MediaActivity::class.java)
        .putExtra("isCropMode", false).putExtra("maxSize", 1).putExtra("requestCode", 5).putExtra("isMultipleMode", false)).setup().get()

    /**
     * Measures with unspecified specs and lays out at 1000×2000 so row i has a holder to click.
     */
    private fun RecyclerView.click(i: Int) { measure(0, 0); layout(0, 0, 1000, 2000); findViewHolderForAdapterPosition(i)!!.itemView.performClick() }

    /**
     * Without the permission granted, the picker shows its permission layout and requests
     * READ_MEDIA_IMAGES.
     */
    @Test
    fun mediaPickerAsksForThePermissionFirst() {
        val media = media()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, media.binding.permissionLayout.visibility)
        assertTrue(shadowOf(media).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_MEDIA_IMAGES))
    }

    /**
     * a and b share bucket 1 under DCIM, and c has bucket 2 under Shots. The folders are named
     * after the file's parent directory: DCIM (2) and Shots (1). Opening DCIM shows two images,
     * and tapping the second returns b with the launch intent's requestCode 5. With maxSize 1 in
     * single mode, one tap ends the picker.
     */
    @Test
    fun mediaPickerListsImagesByFolderAndReturnsThePick() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val a = png("DCIM/a.png", 10, 10).path; val b = png("DCIM/b.png", 10, 10).path; val c = png("Shots/c.png", 10, 10).path
        FakeMedia.files = listOf(a to 1L, b to 1L, c to 2L)
        // MediaStore URIs use the "media" authority, so the picker's queries reach FakeMedia.
        Robolectric.setupContentProvider(FakeMedia::class.java, "media")
        val media = media()
        // The loader fills its folders off the main thread; loaded turns true when it is done.
        waitFor { media.mediaLoader.loaded }
        assertEquals(listOf("DCIM" to 2, "Shots" to 1), media.mediaLoader.folders.map { it.name to it.count })
        val folders = media.findViewById<RecyclerView>(R.id.rvFolders)
        shadowOf(Looper.getMainLooper()).idle()
        folders.click(0)
        shadowOf(Looper.getMainLooper()).idle()
        val images = media.findViewById<RecyclerView>(R.id.rvMedia)
        assertEquals(2, images.adapter!!.itemCount)
        images.click(1)
        assertTrue(media.isFinishing)
        val result = shadowOf(media).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(media).resultCode)
        assertEquals(arrayListOf(b), result.getStringArrayListExtra("paths"))
        assertEquals(5, result.getIntExtra("requestCode", 0))
    }

    /** As WorkSpaceCropRunnable opens it: a FileProvider URI of the photo, free ratio choice. */
    @Test
    fun croppyCropsAtTheChosenRatioAndReturnsTheFile() {
        // A 400×200 photo is shared through a FileProvider URI, cropped at 1:1 and written to
        // dest. The result carries dest and the source path, and the written image is square.
        val source = png("photo.png", 400, 200)
        val dest = File(app.filesDir, "cropped.png")
        val uri = FileProvider.getUriForFile(app, "com.scroll.post.for.instagram.panorama.caro.provider", source)
        val request = CropRequest.Manual(uri, source, dest, 7, false)
        val crop = Robolectric.buildActivity(CroppyActivity::class.java, Intent(app, CroppyActivity::class.java)
            .putExtra(ImageCropFragment.KEY_CROP_REQUEST, request)).setup().get()
        val fragment = crop.supportFragmentManager.findFragmentById(R.id.croppyContainer) as ImageCropFragment
        // Waits until the crop view has decoded a bitmap before touching the ratio row.
        waitFor { fragment.binding!!.cropView.getCroppedData().bitmap != null }
        val ratios = fragment.binding!!.ratioLayout
        val square = (0 until ratios.childCount).map { ratios.getChildAt(it) as android.widget.TextView }.first { it.text == "1:1" }
        // Gives the crop view an 800×800 size before the ratio is chosen.
        fragment.binding!!.cropView.layout(0, 0, 800, 800)
        square.performClick()
        fragment.binding!!.applyButton.performClick()
        waitFor { crop.isFinishing }
        val result = shadowOf(crop).resultIntent
        assertEquals(dest.absolutePath, result.getStringExtra("path"))
        assertEquals(source.absolutePath, result.getStringExtra("originalImagepath"))
        val out = BitmapFactory.decodeFile(dest.path)
        assertEquals(out.width, out.height)
    }

    /**
     * With the request's last argument true, the ratio row is hidden. Cancel finishes the crop
     * screen with RESULT_CANCELED.
     */
    @Test
    fun croppyCancelReturnsNothing() {
        val source = png("photo2.png", 100, 100)
        val request = CropRequest.Manual(Uri.fromFile(source), source, File(app.filesDir, "x.png"), 7, true)
        // The intent has no component of its own; buildActivity sets it.
        val crop = Robolectric.buildActivity(CroppyActivity::class.java, Intent().putExtra(ImageCropFragment.KEY_CROP_REQUEST, request)).setup().get()
        val fragment = crop.supportFragmentManager.findFragmentById(R.id.croppyContainer) as ImageCropFragment
        assertEquals(View.GONE, fragment.binding!!.ratioLayout.visibility)
        fragment.binding!!.cancelButton.performClick()
        assertTrue(crop.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).resultCode)
    }

    /** An own picture becomes a sticker once for an unpaid user; the second time the premium offer shows. */
    @Test
    fun stickersReturnAnOwnPictureOnceThenThePremiumOfferShows() {
        // The third tab's add button starts MediaActivity for a result. Feeding back a picked path
        // ends the screen with stickerPath, a non-empty file, which is saved as the only sticker
        // row. A second screen's add button starts nothing and shows a dialog holding
        // btnGoPremium.
        val stickers = Robolectric.buildActivity(StickersActivity::class.java, Intent()).setup().get()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        stickers.binding.tabLayout.getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        stickers.findViewById<View>(R.id.btnAddOwnSticker).performClick()
        val pick = shadowOf(stickers).nextStartedActivityForResult
        assertEquals(MediaActivity::class.java.name, pick.intent.component!!.className)
        val picked = png("own.png", 30, 30)
        // Delivers the result as if the picker had returned it for that same request.
        shadowOf(stickers).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("paths", arrayListOf(picked.path)))
        assertTrue(stickers.isFinishing)
        val path = shadowOf(stickers).resultIntent.getStringExtra("stickerPath")!!
        assertTrue(File(path).length() > 0)
        assertEquals(path, Select.from(StickerTable::class.java).fetchSingle()!!.path)
        val again = Robolectric.buildActivity(StickersActivity::class.java, Intent()).setup().get()
        again.binding.tabLayout.getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        again.findViewById<View>(R.id.btnAddOwnSticker).performClick()
        assertNull(shadowOf(again).nextStartedActivityForResult)
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnGoPremium))
    }

    /** As the editor opens it for a text layer: Done returns the text and its index; empty text is refused. */
    @Test
    fun textEntryReturnsTheTextAndRefusesAnEmptyOne() {
        // Whitespace-only text does not finish the screen. "Big sale" is returned along with
        // textIndex 2 echoed from the launch intent, in place of the starting "Hello".
        val text = Robolectric.buildActivity(TextWorkSpaceActivity::class.java, Intent()
            .putExtra("text", "Hello").putExtra("textIndex", 2)).setup().get()
        text.binding.editText.setText("   ")
        text.binding.doneLayout.performClick()
        assertFalse(text.isFinishing)
        text.binding.editText.setText("Big sale")
        text.binding.doneLayout.performClick()
        assertTrue(text.isFinishing)
        val result = shadowOf(text).resultIntent
        assertEquals("Big sale", result.getStringExtra("text"))
        assertEquals(2, result.getIntExtra("textIndex", -1))
    }
}
