/*
 * Robolectric tests drive WorkSpaceActivity, the editor, on a 400 x 800 dp screen, starting either
 * from a blank canvas or from the quote_portrait template already unpacked to storage. The
 * blank-canvas intent is captured from MainActivity's blank runnable while the backend stub is
 * running. Each test opens the editor and idles the main looper so posted work runs. It then acts
 * through views in the binding and checks layout params, stickers, and state held in TemplateState
 * and WorkSpaceActivity's class-level fields such as stickerImages and currentFrame, which is why
 * the back test checks that this state is cleared. Photo-slot tests poll with waitFor because
 * their results are not ready after one idle.
 */
package com.prinoro.caro.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import app.util.AppUtils
import app.util.FileStorage
import app.util.TemplateState
import com.prinoro.caro.views.sticker.DrawableSticker
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class EditorTest {
    /**
     * A getter, so the application is looked up on every use rather than captured when the test
     * object is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Relative path, resolved against the working directory the tests run from.
     */
    private val data = File("stubs/backend/data")
    /**
     * Advances the main looper's clock by ms and runs everything that falls due; with 0 it runs
     * only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * setup() takes the activity through create, start and resume; the 500 ms idle then lets
     * delayed posts such as the canvas sizing run before the test reads anything.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(WorkSpaceActivity::class.java, intent).setup().get().also { idle(500) }
    /**
     * Single-pointer event timestamped now, defaulting to (1, 1), which is enough for views that
     * only react to down and up.
     */
    private fun touch(v: View, action: Int, x: Float = 1f, y: Float = 1f) =
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))

    /** The intent the home screen's "blank canvas" action sends. */
    private fun blankIntent(): Intent {
        // The home screen is built only while the backend stub is up, and the finally block stops
        // the stub even when the return below runs.
        val server = backend.BackendServer.start(0)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            AppUtils.lastClickTime = 0
            MainActivityBlankRunnable(home.get(), 3).run()
            return shadowOf(home.get()).nextStartedActivity
        } finally { home.destroy(); server.stop(0) } // its fragments leave the app-wide registry
    }

    /** quote_portrait (4:5, two frames, a photo slot and a text layer) as the downloader leaves it, opened as TemplateListActivity opens it. */
    private fun openTemplate(): WorkSpaceActivity {
        val item = unpackQuotePortrait()
        // Checking the unpacked content first makes a failed unpack fail here rather than later as
        // a size or layer mismatch.
        assertTrue(FileStorage.contentExists(Robolectric.buildActivity(Activity::class.java).get(), item))
        return openQuotePortrait(item)
    }

    @Test
    fun blankCanvasShowsAtItsRatioTimesItsFrames() {
        val a = open(blankIntent())
        val lp = a.binding.cardView.layoutParams
        // With two frames the width must be twice the height, e.g. height 300 gives width 600.
        assertEquals(2 * lp.height, lp.width)
        assertTrue(lp.height > 0)
        assertEquals(0, a.binding.textStickerView.stickerCount)
        assertTrue(a.initialized)
    }

    @Test
    fun downloadedTemplateShowsItsLayersAtItsSize() {
        val a = openTemplate()
        val lp = a.binding.cardView.layoutParams
        // A 4:5 ratio over two frames: height 500 gives 2 * 500 * 4 / 5 = 800; the 2 px tolerance
        // allows for rounding to whole pixels.
        assertEquals(2.0 * lp.height * 4 / 5, lp.width.toDouble(), 2.0)
        assertEquals(1, a.binding.textStickerView.stickerCount)
        assertEquals("Quote Portrait", (a.binding.textStickerView.stickers[0] as DrawableSticker).name)
        // stickerImages lives on the class, not the instance, so it holds the one photo slot of
        // the template just opened.
        assertEquals(1, WorkSpaceActivity.stickerImages.size)
        assertNotNull(a.binding.backgroundImage.drawable)
    }

    @Test
    fun backAsksAndOkLeavesWithTheTemplateStateCleared() {
        val a = openTemplate()
        // Back does not leave at once: the activity stays open and shows a confirmation dialog.
        a.onBackPressed()
        idle()
        assertFalse(a.isFinishing)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(a.isFinishing)
        // Confirming resets the shared template state, so a later editor does not inherit this
        // template's id or photo paths.
        assertEquals("", TemplateState.templateId)
        assertTrue(TemplateState.pathList.isEmpty())
    }

    @Test
    fun aLayerStaysPutWhenTheFirstOfTwoFingersLifts() {
        val v = openTemplate().binding.textStickerView
        val c = (v.stickers[0] as DrawableSticker).mappedBounds
        val (x, y) = c.centerX() to c.centerY()
        // Builds an event with pointer ids 0, 1, … at the given points, all as fingers, with times
        // 0.
        fun fingers(action: Int, vararg at: Pair<Float, Float>) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.size,
            Array(at.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(at.size) { MotionEvent.PointerCoords().apply { this.x = at[it].first; this.y = at[it].second } }, 0, 0, 1f, 1f, 0, 0, 0, 0))
        fingers(MotionEvent.ACTION_DOWN, x to y)
        // The second finger's index (1) is shifted into the action's pointer-index bits, so this
        // reports pointer 1 going down.
        fingers(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), x to y, x + 40f to y + 30f)
        // No index bits means index 0, so the first finger is the one that lifts.
        fingers(MotionEvent.ACTION_POINTER_UP, x to y, x + 40f to y + 30f)
        // The remaining finger reports the point it already held, so a correct handler sees no
        // movement.
        fingers(MotionEvent.ACTION_MOVE, x + 40f to y + 30f)
        assertEquals(c, (v.stickers[0] as DrawableSticker).mappedBounds)
    }

    @Test
    fun layerIsSelectedNudgedScaledFlippedLockedAndDeleted() {
        val a = openTemplate()
        val b = a.binding
        val s = b.textStickerView.stickers[0] as DrawableSticker
        // Selection is cleared first so that the touch-down below must be what selects the layer.
        b.textStickerView.setCurrentSticker(null)
        val c = s.mappedBounds
        touch(b.textStickerView, MotionEvent.ACTION_DOWN, c.centerX(), c.centerY())
        assertSame(s, b.textStickerView.currentSticker)
        assertEquals(View.VISIBLE, b.stickerPanelLayout.visibility)
        touch(b.textStickerView, MotionEvent.ACTION_UP, c.centerX(), c.centerY())
        // Its controls show, each with its word.
        for (v in listOf(b.rotatePanelLayout, b.flipPanelLayout, b.boundsPanelLayout, b.spacePanelLayout, b.sizePanelLayout, b.framePanelLayout))
            assertTrue(v.isShown && ((v as android.view.ViewGroup).getChildAt(0) as android.widget.TextView).text.isNotEmpty())
        for (v in listOf(b.shareImage, b.rotateImage, b.deleteImage))
            assertTrue(v.isShown && ((v.parent as android.view.ViewGroup).getChildAt(1) as android.widget.TextView).text.isNotEmpty())
        // Held down, the nudge button moves the layer 5 px every 100 ms until released.
        touch(b.spacePanelLayout, MotionEvent.ACTION_DOWN); idle(350); touch(b.spacePanelLayout, MotionEvent.ACTION_UP); idle(500)
        // 350 ms held gives ticks at 100, 200 and 300 ms: 3 x 5 = 15 px; the 500 ms idle after
        // release shows the repeating stops.
        assertEquals(c.top + 15f, s.mappedBounds.top, 0.01f)
        touch(b.rotatePanelLayout, MotionEvent.ACTION_DOWN); idle(250); touch(b.rotatePanelLayout, MotionEvent.ACTION_UP); idle(500)
        // 250 ms gives two ticks, 2 x 5 = 10 px to the left.
        assertEquals(c.left - 10f, s.mappedBounds.left, 0.01f)
        touch(b.sizePanelLayout, MotionEvent.ACTION_DOWN); idle(350); touch(b.sizePanelLayout, MotionEvent.ACTION_UP); idle(500)
        assertTrue(s.mappedBounds.width() > c.width())
        // This button toggles the horizontal flip: flipHorizontal becomes 1 and the button shows
        // as selected.
        b.shareImage.performClick()
        assertEquals(1, s.flipHorizontal)
        assertTrue(b.shareImage.isSelected)
        // A locked canvas keeps its layers: delete is refused until it is unlocked.
        b.lockImage.performClick()
        assertTrue(b.textStickerView.isLocked)
        b.deleteImage.performClick()
        assertEquals(1, b.textStickerView.stickerCount)
        b.lockImage.performClick()
        b.deleteImage.performClick()
        assertEquals(0, b.textStickerView.stickerCount)
    }

    @Test
    fun everyListedToolShowsItsPanel() {
        val b = openTemplate().binding
        val panels = listOf(b.spacingTabLayout, b.gradientRecyclerView, b.layerPanelLayout, b.strokeTabLayout)
        // The panel list follows adapter order, and its size must equal the item count, so adding
        // a tool without a panel here fails the test.
        assertEquals(panels.size, b.toolsRecyclerView.adapter!!.itemCount)
        for ((i, panel) in panels.withIndex()) {
            AppUtils.lastClickTime = 0
            // findViewHolderForAdapterPosition returns null for items not laid out; with four
            // tools all fit on screen.
            b.toolsRecyclerView.findViewHolderForAdapterPosition(i)!!.itemView.performClick(); idle(300)
            assertEquals(View.VISIBLE, panel.visibility)
        }
    }

    @Test
    fun addTextPutsACentredTextLayerOnABlankCanvas() {
        // The backend stub is stopped once blankIntent returns, so the font the new text layer
        // uses is put in the fonts directory beforehand, overwriting any copy.
        File(data, "uploads/fonts/CaroSample.ttf").copyTo(File(FileStorage.getFontsDir(app).apply { mkdirs() }, "Libre Baskerville.ttf"), true)
        val a = open(blankIntent())
        AppUtils.lastClickTime = 0
        assertTrue(a.binding.gradientTabLayout.isShown)
        a.binding.gradientTabLayout.performClick(); idle(500)
        assertEquals(1, a.binding.textStickerView.stickerCount)
        val s = a.binding.textStickerView.currentSticker as DrawableSticker
        assertEquals(a.getString(com.prinoro.caro.R.string.hint_text), s.name)
        // The layer's centre must sit within 2 px of the middle of the layers' view.
        assertEquals(a.binding.textStickerView.width / 2f, s.mappedBounds.centerX(), 2f)
    }

    @Test
    fun columnsAreAddedAndRemovedButNeverBelowTwo() {
        val a = open(blankIntent())
        // position holds the canvas width for two columns, so w is one column's width.
        val w = TemplateState.position / 2
        AppUtils.lastClickTime = 0
        a.binding.actionRelativeLayout.performClick(); idle(500)
        assertEquals(3.0, WorkSpaceActivity.currentFrame!!.cols, 0.0)
        assertEquals(3 * w, TemplateState.position)
        // The canvas on screen (its layers' view and its background) grows by the slide.
        assertEquals(3 * w, a.binding.textStickerView.width)
        assertEquals(3 * w, a.binding.backgroundImage.width)
        // Two remove clicks from three columns would reach one without a floor; the count must end
        // at two.
        a.binding.brushRelativeLayout.performClick(); idle(500)
        AppUtils.lastClickTime = 0
        a.binding.brushRelativeLayout.performClick(); idle(500)
        assertEquals(2.0, WorkSpaceActivity.currentFrame!!.cols, 0.0)
        assertEquals(2 * w, TemplateState.position)
        assertEquals(2 * w, a.binding.textStickerView.width)
    }

    @Test
    fun anAddedSlideIsSavedAsAPageOfItsOwn() {
        val a = open(blankIntent())
        AppUtils.lastClickTime = 0
        a.binding.actionRelativeLayout.performClick(); idle(500)
        // savedPages is computed from the editor; three columns must give three saved pages.
        assertEquals(3, savedPages(a).size)
    }

    @Test
    fun aFilterIsAppliedToThePhotoPickedForASlot() {
        val a = openTemplate()
        val slot = WorkSpaceActivity.stickerImages[0]
        slot.performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        // An empty slot opens the gallery for a result rather than a filter.
        assertEquals(com.prinoro.caro.gallerymodule.MediaActivity::class.java.name, pick.intent.component!!.className)
        val photo = File(app.cacheDir, "photo.png")
        // A 4 x 4 red PNG: small enough to load quickly, and its width is checked again after
        // filtering.
        photo.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picker's answer is delivered as the "paths" string list the editor reads.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("paths", arrayListOf(photo.path)))
        waitFor { TemplateState.pathList[0] == photo.path }
        slot.performClick()
        // Once filled, tapping the slot no longer opens the picker.
        assertNull(shadowOf(a).nextStartedActivityForResult)
        a.thumbnailAdapter.selectItem(a.filterItems.indexOfFirst { it.filterName == "mono" })
        waitFor { slot.filterName == "mono" }
        // The slot shows a filtered copy and keeps the picked photo for the next filter.
        assertNotSame(slot.originalBitmap, (slot.drawable as BitmapDrawable).bitmap)
        // The original stays at the picked photo's 4 px width, so each new filter starts from the
        // unfiltered image.
        assertEquals(4, slot.originalBitmap!!.width)
    }

    @Test
    fun aPickedPhotoCoversItsSlotCentred() {
        val a = openTemplate()
        val slot = WorkSpaceActivity.stickerImages[0]
        slot.performClick()
        val photo = File(app.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("paths", arrayListOf(photo.path)))
        waitFor { TemplateState.pathList[0] == photo.path }
        // Scaled just enough to cover the slot (280 x 175 px: 3.5), the overflow split evenly on both sides.
        val scale = maxOf(slot.width / 100f, slot.height / 50f)
        // For the 280 x 175 px slot: 280 / 100 = 2.8 and 175 / 50 = 3.5, so the larger scale, 3.5,
        // is the one that covers.
        assertEquals(scale, slot.mScale, 0.01f)
        // (280 - 100 * 3.5) / 2 = -35, so 35 px hang off each side; vertically (175 - 175) / 2 =
        // 0.
        assertEquals((slot.width - 100 * scale) / 2, slot.mTranslateX, 1f)
        assertEquals((slot.height - 50 * scale) / 2, slot.mTranslateY, 1f)
    }

    private fun waitFor(done: () -> Boolean) {
        // Up to 200 rounds, each sleeping 20 ms of real time for background work and then
        // advancing the looper 50 ms; rounds after the condition holds do nothing.
        repeat(200) { if (!done()) { Thread.sleep(20); idle(50) } }
        // Fails if the condition never became true within those rounds.
        assertTrue(done())
    }

    @Test
    fun hexEntryColoursTheSelectedLayerOrTheBackgroundAndInvalidCodesAreRefused() {
        val a = openTemplate()
        val b = a.binding
        val s = b.textStickerView.stickers[0] as DrawableSticker
        // With a layer selected, the entry tints that layer instead of the background.
        b.textStickerView.setCurrentSticker(s)
        b.editText.setText("ff8800")
        b.editText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The stored name gets a leading '#' and keeps the case as typed.
        assertEquals("#ff8800", s.tintColorName)
        assertEquals(0xFFFF8800.toInt(), s.tintColor)
        // With no layer selected, the same entry goes to the background.
        a.clearStickerSelection()
        b.editText.setText("1E90FF")
        b.editText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(0xFF1E90FF.toInt(), (b.backgroundImage.background as ColorDrawable).color)
        // An accepted code empties the field.
        assertEquals("", b.editText.text.toString())
        // Six characters are required, and they must be hex digits.
        for (bad in listOf("1E90F", "GG0000")) {
            // Clearing recorded toasts makes the latest toast belong to this attempt.
            ShadowToast.reset()
            b.editText.setText(bad)
            b.editText.onEditorAction(EditorInfo.IME_ACTION_DONE)
            assertEquals(a.getString(com.prinoro.caro.R.string.enter_valid_hex_code), ShadowToast.getTextOfLatestToast())
            // A refused code leaves the background as it was, and the field is still emptied.
            assertEquals(0xFF1E90FF.toInt(), (b.backgroundImage.background as ColorDrawable).color)
            assertEquals("", b.editText.text.toString())
        }
    }

    @Test
    fun hexConfirmedWithTheEnterKeyIsAppliedOnceWithoutAnError() {
        val a = openTemplate()
        val b = a.binding
        a.clearStickerSelection()
        ShadowToast.reset()
        b.editText.setText("1E90FF")
        // A hardware Enter gives key-down then key-up: one entry, no "invalid hex" toast for the emptied field.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) b.editText.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_ENTER))
        assertEquals(0xFF1E90FF.toInt(), (b.backgroundImage.background as ColorDrawable).color)
        // Zero toasts proves the key-up after the emptied field produced no error.
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun textScreenReturnsTheTextAndRefusesAnEmptyOne() {
        // The text screen is opened on its own with the extras the editor passes: the old text and
        // the layer's index.
        val c = Robolectric.buildActivity(TextWorkSpaceActivity::class.java,
            Intent(app, TextWorkSpaceActivity::class.java).putExtra("text", "Old").putExtra("textIndex", 3)).setup()
        val t = c.get()
        t.binding.editText.setText("   ")
        // Text that is only spaces hides the done button.
        assertEquals(View.GONE, t.binding.doneLayout.visibility)
        // Even clicked directly, done refuses the blank text and the screen stays open.
        t.binding.doneLayout.performClick()
        assertFalse(t.isFinishing)
        t.binding.editText.setText("New text")
        t.binding.doneLayout.performClick()
        assertTrue(t.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(t).resultCode)
        assertEquals("New text", shadowOf(t).resultIntent.getStringExtra("text"))
        // The index comes back unchanged so the editor knows which layer to update.
        assertEquals(3, shadowOf(t).resultIntent.getIntExtra("textIndex", -1))
    }
}
