/*
 * Exercises the editor's background panel against a local backend server. It covers downloaded
 * textures and patterns, a pro item that stays locked, the saved palette and the colour picker,
 * the tint list of a selected layer and the limit of ten columns. Each test opens the same
 * template through openQuotePortrait and taps through helpers that idle the main looper, so click
 * handlers and posted work run before the asserts. Downloads finish off the main thread, so
 * waitFor polls until the expected state appears.
 */
package com.prinoro.caro.activity

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.StartupCache
import com.prinoro.caro.R
import com.prinoro.caro.db.PaletteColorTable
import com.prinoro.caro.db.PaletteTable
import com.prinoro.caro.views.sticker.DrawableSticker
import com.telriro.premiumhelper.PremiumHelper
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The background's colour types (palette, picker, image subcategories), a layer's tint list and the column limit. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class EditorBackgroundTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so every test gets its own server on a free port
     * (0), closed by stop().
     */
    private val server = backend.BackendServer.start(0)

    // The subcategories' image lists are written to the (per-test) preferences on first load.
    @Before fun reset() { PremiumHelper.a().h.premium = false; StartupCache.subCategories = emptyList() }
    @After fun stop() = server.stop(0)

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Clearing lastClickTime keeps the tap from being dropped as a repeat, and the 300 ms idle
     * lets work posted by the click run.
     */
    private fun tap(v: View) { AppUtils.lastClickTime = 0; v.performClick(); idle(300) }
    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for a row that is not
     * laid out, which the !! would turn into a failure.
     */
    private fun tap(list: RecyclerView, i: Int) { list.scrollToPosition(i); idle(50); tap(list.findViewHolderForAdapterPosition(i)!!.itemView) }
    /**
     * One event whose down time and event time are both now, with no meta keys.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float) =
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))
    /**
     * Polls up to 200 rounds of 100 ms looper time and 20 ms real sleep, then asserts done one
     * last time.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) { if (done()) return; idle(100); Thread.sleep(20) }
        assertTrue("timed out", done())
    }

    private fun openTemplate() = openQuotePortrait()

    // Colour types: None, Color, Palette, Picker, then the subcategories Gradients, Textures, Nature, Patterns.
    private fun type(a: WorkSpaceActivity, name: String) =
        tap(a.binding.colorTypeRecyclerView, (a.binding.colorTypeRecyclerView.adapter as app.ui.SubCategoryAdapter).items.indexOfFirst { it.name == name })

    @Test
    fun aTextureOrPatternIsDownloadedAndBecomesTheBackgroundAndNoneRestoresIt() {
        val a = openTemplate()
        val b = a.binding
        // textTabLayout is the background button, which shows the list of colour types.
        tap(b.textTabLayout)
        type(a, "Textures")
        assertEquals(View.VISIBLE, b.textureLayout.visibility)
        assertEquals(listOf("Textures 1", "Textures 2", "Textures 3"), a.dataList.map { it.name })
        tap(b.itemRecyclerView, 0)
        // The download is done once the background's originalFilePath ends with item 0's file
        // name.
        waitFor { b.backgroundImage.originalFilePath.endsWith("textures_1.webp") }
        // The path is the full URL under uploads/backgrounds at the server's address.
        assertEquals(System.getProperty("caro.api.url") + "uploads/backgrounds/textures_1.webp", b.backgroundImage.originalFilePath)
        // assertSame checks that the view draws the bitmap the activity holds, not another one.
        assertSame(a.backgroundBitmap, (b.backgroundImage.drawable as BitmapDrawable).bitmap)
        assertEquals(96, a.backgroundBitmap!!.width)
        assertTrue(a.dataList[0].isSelected)
        type(a, "Patterns")
        tap(b.itemRecyclerView, 1)
        waitFor { b.backgroundImage.originalFilePath.endsWith("patterns_2.webp") }
        type(a, "None") // the template's own background comes back
        // After None, originalFilePath goes back to bg and the bitmap to the template's own
        // 8-pixel-wide image.
        waitFor { b.backgroundImage.originalFilePath == "bg" && a.backgroundBitmap?.width == 8 }
        assertEquals(View.GONE, b.textureLayout.visibility)
    }

    @Test
    fun aProBackgroundStaysLockedForAnUnpaidUser() {
        val a = openTemplate()
        tap(a.binding.textTabLayout)
        type(a, "Patterns")
        idle(50)
        // Row 2 of Patterns is a pro item, and its pro badge must show.
        val pro = a.binding.itemRecyclerView.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(View.VISIBLE, pro.findViewById<View>(R.id.ivStickerPro).visibility)
        tap(pro)
        // Premium is false from @Before, so the tap opens CaroProActivity instead of applying the
        // item.
        assertEquals(CaroProActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Real sleep plus looper time give any download a chance to land, yet no bitmap may be
        // set.
        Thread.sleep(200); idle(300)
        assertNull(a.backgroundBitmap)
    }

    @Test
    fun theSavedPaletteAndThePickerColourTheTappedBackground() {
        // A palette with selected = 1 and one colour is saved before the editor opens, so the
        // editor loads it on start.
        val brand = PaletteTable().apply { name = "Brand"; selected = 1; save() }
        PaletteColorTable().also { it.paletteId = brand.id; it.colorName = "#123456" }.save()
        val a = openTemplate()
        val b = a.binding
        // Tapping the background image makes it the target of the colours picked next.
        tap(b.backgroundImage)
        type(a, "Palette")
        assertEquals(View.VISIBLE, b.paletteLayout.visibility)
        tap(b.paletteRecyclerView, 1)
        // Row 1 is the palette's colour, shown as an opaque ColorDrawable 0xFF123456.
        assertEquals(0xFF123456.toInt(), (b.backgroundImage.background as ColorDrawable).color)
        type(a, "Picker")
        assertEquals(View.VISIBLE, b.colorPickerLayout.visibility)
        assertEquals(View.GONE, b.paletteLayout.visibility)
        touch(b.colorPickerView, MotionEvent.ACTION_DOWN, 40f, 30f)
        // The colour is read right after the touch at (40, 30). Its hex text keeps the low 24
        // bits, so 0xFF123456 reads 123456.
        val picked = b.colorPickerView.colorEnvelope!!.color
        // The picked colour is offered as a hex value, then applied with the panel's done button.
        assertEquals(String.format("%06X", picked and 0xFFFFFF), b.editText.text.toString())
        // The picked colour reaches the background only through the done button.
        tap(b.doneImage)
        assertEquals(picked, (b.backgroundImage.background as ColorDrawable).color)
        // No other screen was opened along the way.
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun theTintListTintsTheSelectedLayerAndNoneTakesItOff() {
        val a = openTemplate()
        val b = a.binding
        val s = b.textStickerView.stickers[0] as DrawableSticker
        val c = s.mappedBounds
        // A down and up at the layer's centre select it and open the sticker panel.
        touch(b.textStickerView, MotionEvent.ACTION_DOWN, c.centerX(), c.centerY())
        touch(b.textStickerView, MotionEvent.ACTION_UP, c.centerX(), c.centerY())
        assertEquals(View.VISIBLE, b.stickerPanelLayout.visibility)
        tap(b.panelRecyclerView, 1)
        assertEquals(View.VISIBLE, b.effectRecyclerView.visibility)
        // Row 1 of the panel shows the tint list, and its row 3 is #F44336, applied at alpha 0.5.
        tap(b.effectRecyclerView, 3)
        assertEquals("#F44336" to 0xFFF44336.toInt(), s.tintColorName to s.tintColor)
        assertEquals(0.5f, s.tintAlpha)
        tap(b.panelRecyclerView, 0)
        // Row 0 clears the tint to an empty name and colour 0 and hides the tint list.
        assertEquals("" to 0, s.tintColorName to s.tintColor)
        assertEquals(View.GONE, b.effectRecyclerView.visibility)
    }

    @Test
    fun columnsAreAddedUpToTen() {
        val a = openTemplate()
        // Nine taps, 400 ms apart, bring the current frame to 10 columns.
        repeat(9) { a.binding.actionRelativeLayout.performClick(); idle(400) }
        assertEquals(10.0, WorkSpaceActivity.currentFrame!!.cols, 0.0)
        // At the limit the add button shows its disabled icon. createdFromResId names the resource
        // the drawable was built from.
        assertEquals(R.drawable.ic_add_frame_disabled, shadowOf(a.binding.checkImage.drawable).createdFromResId)
    }
}
