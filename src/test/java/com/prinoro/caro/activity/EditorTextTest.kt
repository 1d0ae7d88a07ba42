/*
 * Robolectric tests, with native graphics so drawn pixels can be counted, cover the editor's text
 * layers, with a backend stub serving fonts for each test. After each test the billing test
 * purchase is reset and the stub is stopped. editorWithText opens a blank canvas from the home
 * screen and adds one text layer. Tests then open text tools by list index (0 fonts, 1 colour, 2
 * spacing) and check both the selected DrawableSticker and the activity's textSticker. Two tests
 * place textSticker on the text layer themselves at a known size and position, then drive its drag
 * and resize handles with multi-pointer events.
 */
package com.prinoro.caro.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.FileStorage
import billing.BillingProcessor
import com.prinoro.caro.R
import com.prinoro.caro.db.UserFontTable
import com.prinoro.caro.views.sticker.DrawableSticker
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTextTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val sample = File("stubs/backend/data/uploads/fonts/CaroSample.ttf")
    /**
     * The directory is created on each access, so copying into it never fails for lack of a
     * folder.
     */
    private val fonts get() = FileStorage.getFontsDir(app).apply { mkdirs() }
    private var server: com.sun.net.httpserver.HttpServer? = null
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun waitFor(done: () -> Boolean) {
        repeat(200) { if (!done()) { Thread.sleep(20); idle(50) } }
        assertTrue(done())
    }
    private fun click(list: RecyclerView, i: Int) {
        AppUtils.lastClickTime = 0
        // Scrolling first makes the view holder exist, and the 100 ms idle lets the list lay it
        // out.
        list.scrollToPosition(i); idle(100)
        list.findViewHolderForAdapterPosition(i)!!.itemView.performClick(); idle(500)
    }
    /**
     * A down and an up at the same point, each stamped now, make one tap.
     */
    private fun tap(v: View, x: Float, y: Float) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), it, x, y, 0))
    }

    @Before
    fun start() { server = backend.BackendServer.start(0) }

    @After
    fun stop() { BillingProcessor.resetForTest(); server?.stop(0) }

    /** The blank canvas as the home screen opens it, with a text layer added by its "add text" button. */
    private fun editorWithText(): WorkSpaceActivity {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppUtils.lastClickTime = 0
        MainActivityBlankRunnable(home.get(), 3).run()
        val intent = shadowOf(home.get()).nextStartedActivity
        // Home is destroyed before the editor is built, as in blankIntent, so its fragments are
        // gone first.
        home.destroy()
        val a = Robolectric.buildActivity(WorkSpaceActivity::class.java, intent).setup().get().also { idle(500) }
        AppUtils.lastClickTime = 0
        a.binding.gradientTabLayout.performClick(); idle(500)
        // Clears what was started during setup, so later nextStartedActivity checks see only what
        // the test causes.
        shadowOf(a).clearNextStartedActivities()
        return a
    }

    private fun textTool(a: WorkSpaceActivity, i: Int) = click(a.findViewById(R.id.textToolsRecyclerView), i)
    private fun layer(a: WorkSpaceActivity) = a.binding.textStickerView.currentSticker as DrawableSticker

    /** The selected text layer's sticker view shown on the text layer, 200 px square at (50, 50). */
    private fun stickerOnTheTextLayer(a: WorkSpaceActivity) = a.textSticker!!.also {
        a.binding.textRelativeLayout.visibility = View.VISIBLE
        a.binding.textRelativeLayout.addView(it, RelativeLayout.LayoutParams(200, 200).apply { leftMargin = 50; topMargin = 50 })
        idle()
    }
    private fun fingers(action: Int, vararg at: Pair<Float, Float>) = MotionEvent.obtain(0, 0, action, at.size,
        Array(at.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
        Array(at.size) { MotionEvent.PointerCoords().apply { x = at[it].first; y = at[it].second } }, 0, 0, 1f, 1f, 0, 0, 0, 0)

    @Test
    fun fontToolListsTheBackendsFontsDownloadsAFreeOneAndGatesAProOne() {
        val a = editorWithText()
        // Waiting for four default fonts means the backend's fonts response has arrived.
        waitFor { a.defaultFonts.size == 4 }
        textTool(a, 0)
        val list = a.binding.borderRecyclerView
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(listOf("Roboto", "Lobster", "Pacifico", "Oswald"), a.fontList.map { it.name })
        // The fonts response's categories follow "My fonts" and "Font".
        assertEquals(4, a.binding.textureRecyclerView.adapter!!.itemCount)
        // Category 3 narrows the list to the two fonts in that category.
        click(a.binding.textureRecyclerView, 3)
        assertEquals(listOf("Lobster", "Pacifico"), a.fontList.map { it.name })
        // Category 1 lists every font again, so index 1 below is Lobster.
        click(a.binding.textureRecyclerView, 1)
        click(list, 1)
        waitFor { layer(a).fontName == "Lobster" }
        // Choosing a free font downloads it into the fonts directory under its name.
        assertTrue(File(fonts, "Lobster.ttf").isFile)
        assertEquals("Lobster", a.textSticker!!.fontName)
        // The typeface loaded for the sticker is the same object set on its text view.
        assertSame(a.textSticker!!.typeFace, a.textSticker!!.textView.typeface)
        // Pacifico is a pro font: an unpaid user gets the premium screen and keeps the font.
        click(list, 2)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(CaroProActivity::class.java.name, next.component!!.className)
        assertEquals("Workspace", next.getStringExtra("FROMWHERETOPURCHASE"))
        assertEquals("Lobster", layer(a).fontName)
        // The pro font is not downloaded for an unpaid user.
        assertFalse(File(fonts, "Pacifico.ttf").exists())
    }

    @Test
    fun ownFontsAreListedAndApplyOnlyForAPaidUser() {
        val file = File(app.filesDir, "MyHand.ttf").also { sample.copyTo(it, true) }
        // The own font is registered in the database with a path to a copy of the sample font.
        UserFontTable().apply { fontName = "MyHand"; fontFile = file.path }.save()
        val a = editorWithText()
        textTool(a, 0)
        click(a.binding.textureRecyclerView, 0)
        // "My fonts" (category 0) shows its entries in a separate list from the backend fonts.
        val list = a.binding.frameRecyclerView
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(1, list.adapter!!.itemCount)
        click(list, 0)
        assertEquals(CaroProActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertNotEquals("MyHand", layer(a).fontName)
        // After the purchase is set, the same click applies the font; @After resets it for the
        // next test.
        BillingProcessor.setPurchasedForTest(utils.Constants.SKU_LIFETIME)
        click(list, 0)
        assertEquals("MyHand", layer(a).fontName)
        assertNotNull(a.textSticker!!.typeFace)
    }

    @Test
    fun spacingBarsWidenAndHeightenTheTextLayer() {
        val a = editorWithText()
        val s = layer(a)
        a.textSticker!!.setText("Two\nlines") // line spacing shows between lines
        // refreshText recomputes the layer's size from the sticker, giving the baseline width and
        // height.
        a.refreshText(s)
        val (w, h) = s.width() to s.height()
        textTool(a, 2)
        val letter = a.binding.spacingSeekBar
        val line = a.lineSpacingBar()
        assertEquals(View.VISIBLE, letter.visibility)
        assertEquals(View.VISIBLE, line.visibility)
        // Progress is halved: 20 gives letter spacing 10.
        shadowOf(letter).onSeekBarChangeListener.onProgressChanged(letter, 20, true)
        assertEquals(10, a.textSticker!!.letterSpacing)
        assertTrue(s.width() > w)
        // Likewise 40 gives line spacing 20, and the layer grows taller.
        shadowOf(line).onSeekBarChangeListener.onProgressChanged(line, 40, true)
        assertEquals(20, a.textSticker!!.lineSpacing)
        assertTrue(s.height() > h)
        // A bar set by the program (not dragged) changes nothing.
        shadowOf(letter).onSeekBarChangeListener.onProgressChanged(letter, 0, false)
        assertEquals(10, a.textSticker!!.letterSpacing)
    }

    @Test
    fun doubleTapEditsTheTextInTheTextScreenAndTheLayerShowsIt() {
        val a = editorWithText()
        val s = layer(a)
        val c = s.mappedBounds
        tap(a.binding.textStickerView, c.centerX(), c.centerY())
        // A single tap does not open the text screen.
        assertNull(shadowOf(a).nextStartedActivityForResult)
        tap(a.binding.textStickerView, c.centerX(), c.centerY())
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(TextWorkSpaceActivity.requestCode, started.requestCode)
        assertEquals(a.getString(R.string.hint_text), started.intent.getStringExtra("text"))
        // The real text screen runs on the started intent, and its result is handed back to the
        // editor as the system would.
        val t = Robolectric.buildActivity(TextWorkSpaceActivity::class.java, started.intent).setup().get()
        t.binding.editText.setText("Hi")
        t.binding.doneLayout.performClick()
        shadowOf(a).receiveResult(started.intent, shadowOf(t).resultCode, shadowOf(t).resultIntent)
        assertEquals("Hi", s.name)
        // Both the layer's name and the view its drawable draws show the new text.
        assertEquals("Hi", (s.drawable as WorkSpaceActivity.TextLayerDrawable).view.text.toString())
    }

    @Test
    fun textButtonOnAFreshInstallAddsALayerInTheShippedDefaultFont() {
        val a = editorWithText()
        assertEquals(1, a.binding.textStickerView.stickerCount)
        // No font was copied in, so the default font comes from the backend stub and is saved
        // locally.
        assertEquals("Libre Baskerville", layer(a).fontName)
        assertTrue(File(fonts, "Libre Baskerville.ttf").length() > 0)
        assertNotNull(a.textSticker!!.typeFace)
    }

    /**
     * Counts pixels within a colour band; the band's width tolerates anti-aliased edges.
     */
    private fun reds(b: Bitmap) = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
        .count { Color.red(it) > 220 && Color.green(it) in 40..90 && Color.blue(it) in 30..80 }

    @Test
    fun colourFromTheTextToolsColourPanelShowsOnTheCanvasAndInTheSavedPng() {
        val a = editorWithText()
        textTool(a, 1)
        assertEquals(View.VISIBLE, a.binding.emojiPanelLayout.visibility)
        // The colour list sits inside the panel that becomes visible.
        assertSame(a.binding.emojiPanelLayout, a.binding.emojiRecyclerView.parent)
        click(a.binding.emojiRecyclerView, 3)
        assertEquals(0xFFF44336.toInt(), a.textSticker!!.textView.currentTextColor)
        val canvas = a.binding.textStickerView
        // The layers' view is drawn into a bitmap; more than 50 matching pixels means the colour
        // reached the canvas.
        assertTrue(reds(Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888).also { canvas.draw(Canvas(it)) }) > 50)
        // The count is summed over every saved page, since the text may fall on either.
        assertTrue(savedPages(a).sumOf { reds(BitmapFactory.decodeFile(it)) } > 50)
    }

    @Test
    fun fontAddedThroughTheEditorsFontsButtonIsListedAtOnce() {
        val a = editorWithText()
        a.binding.redoImage.performClick()
        val req = shadowOf(a).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(FontsActivity::class.java, req.intent).setup().get()
        AppUtils.lastClickTime = 0
        // The menu item with id 0 starts the document picker whose result is faked below.
        screen.binding.toolbar.menu.performIdentifierAction(0, 0)
        // The provider is registered under the authority used by the uri, and the uri's stream is
        // backed by the sample font.
        Robolectric.setupContentProvider(com.prinoro.caro.brand.Docs::class.java, "caro.test.docs")
        val uri = android.net.Uri.parse("content://caro.test.docs/Brand.ttf")
        shadowOf(screen.contentResolver).registerInputStream(uri, sample.inputStream())
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivity, Activity.RESULT_OK, Intent().setData(uri)); idle(100)
        // Finishing sets the fonts screen's result, which is then forwarded to the editor.
        screen.finish()
        shadowOf(a).receiveResult(req.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        textTool(a, 0)
        click(a.binding.textureRecyclerView, 0)
        // The listed name is the file name without its extension.
        assertEquals(listOf("Brand"), a.userFonts.map { it.fontName })
        assertEquals(1, a.binding.frameRecyclerView.adapter!!.itemCount)
    }

    @Test
    fun templateTextIsAlignedAsItsDataSays() {
        openQuotePortrait()
        assertEquals(1, WorkSpaceActivity.textViewList[0].textGravityIndex) // "C"
        assertEquals(android.view.Gravity.CENTER, WorkSpaceActivity.textViewList[0].textView.gravity)
    }

    @Test
    fun liftingTheFirstOfTwoFingersLeavesTheTextStickerWhereItIs() {
        val t = stickerOnTheTextLayer(editorWithText())
        val drag = t.findViewById<View>(R.id.drag_button)
        drag.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100f to 100f))
        drag.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f to 100f, 200f to 200f))
        // The first finger lifts; the one that stays moves on the spot.
        drag.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, 100f to 100f, 200f to 200f))
        drag.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 200f to 200f))
        val lp = t.layoutParams as RelativeLayout.LayoutParams
        // Margins stay at (50, 50): lifting the first finger must not be read as a jump to the
        // second finger's point.
        assertEquals(50 to 50, lp.leftMargin to lp.topMargin)
    }

    @Test
    fun aQuarterTurnedTextStickerGrowsInHeightAlongTheResizeDrag() {
        val t = stickerOnTheTextLayer(editorWithText())
        // A quarter turn makes the sticker's height run horizontally on screen.
        t.rotation = 90f
        val resize = t.findViewById<View>(R.id.bottom_right_button)
        // Turned a quarter, its height lies across the screen: a drag 50 px left adds 50 px on each side.
        resize.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 300f to 300f))
        resize.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 250f to 300f))
        // 200 px plus 50 px on each side gives 300.
        assertEquals(300, t.layoutParams.height)
    }
}
