/*
 * Covers the editor's layer tools. They tint a selected text layer or the background, fill the
 * palette panel from ColorPaletteDisplayActivity, rotate and free a picked photo, add a logo from
 * LogosActivity and crop an image layer through CroppyActivity. Screens the editor starts for a
 * result are either built under Robolectric or answered with a hand-made intent. receiveResult
 * then hands that answer back to the editor as onActivityResult would. The tests read the shared
 * static TemplateState to learn which photo a slot holds, and every tap clears
 * AppUtils.lastClickTime and idles 300 ms so it is accepted and its posted work runs.
 */
package com.prinoro.caro.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.TemplateState
import com.prinoro.caro.db.PaletteColorTable
import com.prinoro.caro.db.PaletteTable
import com.prinoro.caro.views.sticker.DrawableSticker
import com.telriro.premiumhelper.PremiumHelper
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class EditorColorTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Each test starts as a non-paying user, and one test turns premium on before it uses the
     * palette chooser.
     */
    @Before fun reset() { PremiumHelper.a().h.premium = false }
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    // Handlers drop taps within 350 ms of the last one.
    private fun tap(v: View) { AppUtils.lastClickTime = 0; v.performClick(); idle(300) }
    /**
     * There is no scrolling here, so row i must already be laid out or the !! fails the test.
     */
    private fun tap(list: RecyclerView, i: Int) { idle(50); tap(list.findViewHolderForAdapterPosition(i)!!.itemView) }
    private fun touch(v: View, action: Int, x: Float, y: Float) =
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))

    private fun openTemplate() = openQuotePortrait()

    /** Touches the text layer as a user selects it. */
    private fun selectLayer(a: WorkSpaceActivity): DrawableSticker {
        val s = a.binding.textStickerView.stickers[0] as DrawableSticker
        val c = s.mappedBounds
        touch(a.binding.textStickerView, MotionEvent.ACTION_DOWN, c.centerX(), c.centerY())
        touch(a.binding.textStickerView, MotionEvent.ACTION_UP, c.centerX(), c.centerY())
        // Fails at once if the touch selected another layer or none.
        assertSame(s, a.binding.textStickerView.currentSticker)
        return s
    }

    @Test
    fun colourPanelTintsTheSelectedLayerAndTheBackgroundTakesAColourOrNone() {
        val a = openTemplate()
        val b = a.binding
        val s = selectLayer(a)
        // Layer tool 3 opens the colour tab.
        tap(b.toolsRecyclerView, 3)
        assertEquals(View.VISIBLE, b.strokeTabLayout.visibility)
        // Colour 3 is #F44336. The layer stores it both as a name and as the ARGB int 0xFFF44336,
        // and the list marks that row as selected.
        tap(b.colorRecyclerView, 3)
        assertEquals("#F44336", s.tintColorName)
        assertEquals(0xFFF44336.toInt(), s.tintColor)
        assertTrue(a.colorNameItems[3].isSelected)
        // The background button leaves the layer and offers the background's colour types.
        tap(b.textTabLayout)
        assertNull(b.textStickerView.currentSticker)
        // Type 1 is Color in the order None, Color, Palette, Picker, and it shows the colour list.
        tap(b.colorTypeRecyclerView, 1)
        assertEquals(View.VISIBLE, b.colorLayout.visibility)
        // Colour 7 is #2196F3, set as the background's ColorDrawable.
        tap(b.stickerRecyclerView, 7)
        assertEquals(0xFF2196F3.toInt(), (b.backgroundImage.background as ColorDrawable).color)
        // Colouring the background leaves the layer's tint as it was.
        assertEquals("#F44336", s.tintColorName)
        // Type 0, None, hides the colour list.
        tap(b.colorTypeRecyclerView, 0)
        assertEquals(View.GONE, b.colorLayout.visibility)
    }

    @Test
    fun savedPaletteChosenFromTheEditorFillsThePalettePanelAndColoursTheLayer() {
        val brand = PaletteTable().apply { name = "Brand"; paletteOrder = 0; save() }
        listOf("#123456", "#ABCDEF").forEach { c -> PaletteColorTable().also { it.paletteId = brand.id; it.colorName = c }.save() }
        val a = openTemplate()
        val s = selectLayer(a)
        // Layer tool 0 opens the spacing tab, where undoImage starts the palette chooser for a
        // result.
        tap(a.binding.toolsRecyclerView, 0)
        assertEquals(View.VISIBLE, a.binding.spacingTabLayout.visibility)
        tap(a.binding.undoImage)
        val req = shadowOf(a).nextStartedActivityForResult
        assertEquals(ColorPaletteDisplayActivity::class.java.name, req.intent.component!!.className)
        PremiumHelper.a().h.premium = true
        // The chooser is built with premium on, and its row 0 is tapped: the Brand palette,
        // ordered first with paletteOrder 0. Its result code and intent then go back to the
        // editor.
        val chooser = Robolectric.buildActivity(ColorPaletteDisplayActivity::class.java, req.intent).setup().get()
        tap(chooser.binding.recyclerView, 0)
        shadowOf(a).receiveResult(req.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        idle(300)
        // The panel starts with an entry that has no colour and carries the palette's name,
        // followed by the palette's colours in saved order.
        assertEquals(listOf(null, "#123456", "#ABCDEF"), a.paletteColorItems.map { it.colorName })
        assertEquals("Brand", a.paletteColorItems[0].paletteName)
        // Row 2 is #ABCDEF, which tints the selected layer and becomes the selected entry.
        tap(a.binding.fontRecyclerView, 2)
        assertEquals("#ABCDEF", s.tintColorName)
        assertTrue(a.paletteColorItems[2].isSelected)
        // The chosen palette is the one the editor shows the next time it opens.
        assertEquals(3, openTemplate().paletteColorItems.size)
    }

    /** Taps the empty slot and answers the photo picker it opens with a 4x2 picture. */
    private fun pickPhoto(a: WorkSpaceActivity, slot: View) {
        tap(slot)
        val pick = shadowOf(a).nextStartedActivityForResult
        val photo = File(app.cacheDir, "photo.png")
        // An empty 4x2 PNG, so a quarter turn shows as 2x4.
        photo.outputStream().use { Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picker answers with a paths list holding one file.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("paths", arrayListOf(photo.path)))
        // Polls up to 100 rounds until slot 0's path in TemplateState is the photo. It never fails
        // by itself, so a timeout surfaces in the asserts that follow.
        repeat(100) { if (TemplateState.pathList[0] != photo.path) { Thread.sleep(20); idle(50) } }
    }

    @Test
    fun photoToolsRotateTheSelectedPhotoAQuarterTurn() {
        val a = openTemplate()
        val slot = WorkSpaceActivity.stickerImages[0]
        pickPhoto(a, slot)
        // Tapping the filled slot selects it and puts the photo tools in the tool list.
        tap(slot)
        assertSame(a.photoTools, a.binding.toolsRecyclerView.adapter)
        // Photo tool 5 turns the photo: the angle becomes 90 and the 4x2 bitmap becomes 2x4.
        tap(a.binding.toolsRecyclerView, 5)
        assertEquals(90f, slot.rotationAngle)
        val turned = (slot.drawable as BitmapDrawable).bitmap
        assertEquals(2, turned.width); assertEquals(4, turned.height)
        // Selecting a layer brings back the layer tools.
        selectLayer(a)
        // bottomPanelAdapter holds the layer tools.
        assertSame(a.bottomPanelAdapter, a.binding.toolsRecyclerView.adapter)
    }

    @Test
    fun aPhotoSlotFreedFromItsLayoutToolShowsItsPlaceholderAgain() {
        val a = openTemplate()
        val slot = WorkSpaceActivity.stickerImages[0]
        // imageViews[0] is the slot's placeholder, visible while the slot is empty and gone once a
        // photo is set.
        assertEquals(View.VISIBLE, a.imageViews[0].visibility)
        pickPhoto(a, slot)
        assertEquals(View.GONE, a.imageViews[0].visibility)
        tap(slot)
        // Photo tool 1 opens a dialog, and its negative button clears the slot's path so the
        // placeholder shows again.
        tap(a.binding.toolsRecyclerView, 1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle(50)
        assertEquals("", TemplateState.pathList[0])
        assertEquals(View.VISIBLE, a.imageViews[0].visibility)
    }

    @Test
    fun logoPickedFromTheLogosScreenIsAddedAsALayer() {
        val a = openTemplate()
        // colorTabLayout starts LogosActivity for a result, answered here with a logo extra
        // pointing at a 6x6 PNG.
        tap(a.binding.colorTabLayout)
        val req = shadowOf(a).nextStartedActivityForResult
        assertEquals(LogosActivity::class.java.name, req.intent.component!!.className)
        val logo = File(app.filesDir, "logo.png")
        logo.outputStream().use { Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().putExtra("logo", logo.path))
        idle()
        // The logo is added as a second layer and becomes the current one, keeping its file in
        // sourcePath.
        assertEquals(2, a.binding.textStickerView.stickerCount)
        val s = a.binding.textStickerView.currentSticker as DrawableSticker
        assertEquals(logo.path, s.sourcePath)
        // Placed at the centre of the panel on screen, a third of the panel wide.
        a.binding.horizontalScrollView.scrollTo(0, 0)
        assertEquals(a.panelWidth / 2, s.mappedBounds.centerX().toDouble(), 1.0)
        assertEquals(TemplateState.loaded / 2.0, s.mappedBounds.centerY().toDouble(), 1.0)
        // For example, a panelWidth of 720 gives a logo 240 wide centred at x 360, each within 1
        // px.
        assertEquals(a.panelWidth / 3, s.mappedBounds.width().toDouble(), 1.0)
    }

    @Test
    fun theSelectedImageLayerIsCroppedAndShowsTheCroppedImage() {
        val a = openTemplate()
        selectLayer(a)
        assertEquals(View.GONE, a.binding.cropFrame.visibility) // a text layer has no crop
        tap(a.binding.colorTabLayout)
        val req = shadowOf(a).nextStartedActivityForResult
        // Where LogosActivity keeps an imported logo: UserLogos in the app's own folder.
        val logo = File(File(a.getDir(a.filesDir.name, Context.MODE_PRIVATE), "UserLogos").apply { mkdirs() }, "wide.png")
        // At 48x24 the picture is wide, so a 1:1 crop shows as equal width and height.
        logo.outputStream().use { Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().putExtra("logo", logo.path))
        idle()
        val s = a.binding.textStickerView.currentSticker as DrawableSticker
        val c = s.mappedBounds
        // Touching the new layer selects it, which shows the crop frame for image layers.
        touch(a.binding.textStickerView, MotionEvent.ACTION_DOWN, c.centerX(), c.centerY())
        touch(a.binding.textStickerView, MotionEvent.ACTION_UP, c.centerX(), c.centerY())
        assertTrue(a.binding.cropFrame.isShown)
        tap(a.binding.cropFrame)
        val crop = shadowOf(a).nextStartedActivityForResult
        // The crop must be requested with the editor's cropRequestCode so its result goes to the
        // crop handling.
        assertEquals(a.cropRequestCode, crop.requestCode)
        val croppy = Robolectric.buildActivity(com.prinoro.caro.croppy.main.CroppyActivity::class.java, crop.intent).setup().get()
        // The crop screen is a real CroppyActivity whose ImageCropFragment sits in
        // croppyContainer.
        val f = croppy.supportFragmentManager.findFragmentById(com.prinoro.caro.R.id.croppyContainer) as com.prinoro.caro.croppy.ui.ImageCropFragment
        // Waits up to 100 rounds for the crop view to hold the bitmap it loads off the main
        // thread.
        repeat(100) { if (f.binding!!.cropView.getCroppedData().bitmap == null) { Thread.sleep(20); idle(50) } }
        f.binding!!.cropView.layout(0, 0, 736, 1274) // its size on a 400dp-wide xhdpi phone
        val ratios = f.binding!!.ratioLayout
        (0 until ratios.childCount).map { ratios.getChildAt(it) as android.widget.TextView }.first { it.text == "1:1" }.performClick()
        f.binding!!.applyButton.performClick()
        // Apply saves and then finishes the activity, so the test polls until isFinishing.
        repeat(100) { if (!croppy.isFinishing) { Thread.sleep(20); idle(50) } }
        // CroppyActivity's own result code and intent go back to the editor.
        shadowOf(a).receiveResult(crop.intent, shadowOf(croppy).resultCode, shadowOf(croppy).resultIntent)
        // The layer keeps its place and shows the square crop; the next crop starts from it.
        assertEquals(s.width(), s.height())
        // The layer shows the file named by the path extra of the crop result.
        assertEquals(shadowOf(croppy).resultIntent.getStringExtra("path"), s.editedPath)
        // The centre x stays within 1 px of where the layer was.
        assertEquals(c.centerX(), s.mappedBounds.centerX(), 1f)
        // The same object is still at index 1, so the layer is changed in place, not replaced.
        assertSame(s, a.binding.textStickerView.stickers[1])
    }
}
