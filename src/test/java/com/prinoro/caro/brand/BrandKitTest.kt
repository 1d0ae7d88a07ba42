/*
 * Drives the brand-kit screens through real Robolectric activities: the brands menu, palette
 * editing and display, logo import and font import. Every helper follows one pattern: advance the
 * main looper past the tap guard, click, then drain pending work so database writes and dialogs
 * are done before anything is asserted. A file pick is simulated in three steps. The content Uri's
 * name comes from the Docs provider, its bytes are registered with the shadow resolver, and the
 * Uri is handed back as the result of the activity's started picker intent. Palettes and colours
 * are written straight to their tables to set up state, and read back through PaletteRepository.
 */
package com.prinoro.caro.brand

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ui.PaletteAdapter2
import app.util.AppUtils
import app.ui.UserFontAdapter
import app.ui.UserLogoAdapter
import com.prinoro.caro.R
import com.prinoro.caro.activity.*
import com.prinoro.caro.db.PaletteColorTable
import com.prinoro.caro.db.PaletteRepository
import com.prinoro.caro.db.PaletteTable
import com.prinoro.caro.db.UserFontTable
import com.prinoro.caro.db.UserLogoTable
import com.prinoro.caro.views.CustomEditText
import com.reactiveandroid.query.Select
import com.telriro.premiumhelper.PremiumHelper
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream
import java.io.File
import java.time.Duration

/** A document provider as the system picker would hand one out: its display name (the bytes are registered per Uri). */
class Docs : ContentProvider() {
    override fun onCreate() = true
    /**
     * Each query answers one row whose display name is the Uri's last path segment, whatever
     * projection is asked for, so a picked file's name is taken from its Uri.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, v: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class BrandKitTest {
    // The tap stamp and the premium state are static: they outlive a test while the clock starts anew.
    @Before fun reset() { AppUtils.lastClickTime = 0; PremiumHelper.a().h.premium = false }
    /**
     * Runs only what is already due on the main looper, without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    // Every handler drops taps within 350 ms of the last one: let the clock move on first.
    private fun tap(v: View) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); v.performClick(); idle() }
    /**
     * setup takes the activity through create, start and resume and makes it visible; the
     * following idle lets posted work finish.
     */
    private fun <T : Activity> open(c: Class<T>, i: Intent = Intent()): T = Robolectric.buildActivity(c, i).setup().get().also { idle() }
    /**
     * Takes the next started intent off the shadow's queue, so each call consumes one intent; it
     * yields null when none are left.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity
    /**
     * Needs the RecyclerView laid out with that row bound; the !! fails the test otherwise.
     */
    private fun row(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!
    /**
     * Clicks the positive button of the most recent dialog, which has to be an AlertDialog, then
     * drains the looper so the confirmed action completes.
     */
    private fun confirm() { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick(); idle() }
    /**
     * The palette is saved first so its id is assigned before the colour rows reference it.
     */
    private fun palette(name: String, order: Int, vararg colors: String) = PaletteTable().apply {
        this.name = name; paletteOrder = order; save()
        colors.forEach { c -> PaletteColorTable().also { it.paletteId = id; it.colorName = c }.save() }
    }
    /**
     * Serves size bytes counting up from zero (wrapping as bytes) for the Uri. The default of 2000
     * lets a test tell the kept file apart from a later 500-byte one.
     */
    private fun pick(a: Activity, name: String, size: Int = 2000) {
        Robolectric.setupContentProvider(Docs::class.java, "caro.test.docs")
        val uri = Uri.parse("content://caro.test.docs/$name")
        shadowOf(a.contentResolver).registerInputStream(uri, ByteArrayInputStream(ByteArray(size) { it.toByte() }))
        // Answers the next unconsumed started intent, which is the picker, with RESULT_OK and the
        // Uri, as the system picker would.
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    // The toolbar's "add fonts" item opens the document picker.
    private fun addFont(a: FontsActivity, name: String, size: Int = 2000) {
        // The clock moves on first because the menu action sits behind the same tap guard as the
        // clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        a.binding.toolbar.menu.performIdentifierAction(0, 0)
        pick(a, name, size)
    }

    @Test
    fun brandsOpensPalettesLogosAndFonts() {
        val a = open(BrandsActivity::class.java)
        tap(a.findViewById(R.id.palettesRow)); assertEquals(ColorPaletteActivity::class.java.name, next(a).component!!.className)
        tap(a.findViewById(R.id.logosRow))
        // The logos screen opened from the brands menu carries forUpdate set to true.
        next(a).let { assertEquals(LogosActivity::class.java.name, it.component!!.className); assertTrue(it.getBooleanExtra("forUpdate", false)) }
        tap(a.findViewById(R.id.fontsRow)); assertEquals(FontsActivity::class.java.name, next(a).component!!.className)
    }

    @Test
    fun newPaletteTakesAColourOnlyAsASevenCharacterHex() {
        val a = open(ColorPaletteActivity::class.java)
        // Creating a palette adds a row at position 0; tapping the first colour cell of its inner
        // list opens the colour dialog.
        tap(a.binding.createButton)
        val holder = row(a.binding.recycler, 0) as PaletteAdapter2.PaletteViewHolder
        tap(holder.binding.recyclerView!!.getChildAt(0))
        val dialog = a.dialog!!
        val input = dialog.findViewById<EditText>(R.id.colorInput)!!
        // "#12345" is six characters, one short, so the dialog stays open and nothing is stored,
        // not even the palette itself.
        input.setText("#12345"); tap(dialog.findViewById(R.id.saveButton)!!)
        assertTrue(dialog.isShowing); assertTrue(PaletteRepository.getAllPalettes().isEmpty())
        // A seven-character code closes the dialog and saves the palette with selected 1 and
        // isEmpty 0.
        input.setText("#1A2B3C"); tap(dialog.findViewById(R.id.saveButton)!!)
        assertFalse(dialog.isShowing)
        val saved = PaletteRepository.getAllPalettes().single()
        assertEquals(1, saved.selected); assertEquals(0, saved.isEmpty)
        assertEquals(listOf("#1A2B3C"), PaletteRepository.getPaletteColors(saved.id).map { it.colorName })
        // The next cell (index 1) offers another colour. Entering the same code again is refused
        // and the dialog stays open with one colour stored.
        tap((row(a.binding.recycler, 0) as PaletteAdapter2.PaletteViewHolder).binding.recyclerView!!.getChildAt(1))
        val again = a.dialog!!
        again.findViewById<EditText>(R.id.colorInput)!!.setText("#1A2B3C"); tap(again.findViewById(R.id.saveButton)!!)
        assertTrue(again.isShowing); assertEquals(1, PaletteRepository.getPaletteColors(saved.id).size)
    }

    @Test
    fun newPaletteNamedWithEnterIsStoredOnce() {
        val a = open(ColorPaletteActivity::class.java)
        tap(a.binding.createButton)
        val name = (row(a.binding.recycler, 0) as PaletteAdapter2.PaletteViewHolder).binding.nameEditText as CustomEditText
        name.requestFocus(); name.setText("Brand")
        // Enter reaches the field through onKeyPreIme, as a soft keyboard would deliver it;
        // exactly one palette named "Brand" must result.
        name.onKeyPreIme(KeyEvent.KEYCODE_ENTER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        idle()
        assertEquals(listOf("Brand"), PaletteRepository.getAllPalettes().map { it.name })
    }

    @Test
    fun unpaidUserGetsThePremiumScreenForAThirdColour() {
        // With two colours saved, index 2 is the third slot. For an unpaid user it opens
        // CaroProActivity and no colour dialog.
        palette("Brand", 0, "#000000", "#FFFFFF")
        val a = open(ColorPaletteActivity::class.java)
        val holder = row(a.binding.recycler, 0) as PaletteAdapter2.PaletteViewHolder
        tap(holder.binding.recyclerView!!.getChildAt(2))
        assertNull(a.dialog)
        assertEquals(CaroProActivity::class.java.name, next(a).component!!.className)
    }

    @Test
    fun paletteIsDeletedAfterConfirmAndRowsReorder() {
        val first = palette("First", 0, "#111111"); val second = palette("Second", 1, "#222222")
        val a = open(ColorPaletteActivity::class.java)
        // Moving the top row down swaps the stored order so Second leads. Its selectButton
        // followed by confirm then deletes Second together with its colours, leaving one row in
        // the adapter.
        tap((row(a.binding.recycler, 0) as PaletteAdapter2.PaletteViewHolder).binding.moveDownButton!!)
        assertEquals(listOf(second.id, first.id), PaletteRepository.getAllPalettes().map { it.id })
        tap((row(a.binding.recycler, 0) as PaletteAdapter2.PaletteViewHolder).binding.selectButton!!)
        confirm()
        assertEquals(listOf(first.id), PaletteRepository.getAllPalettes().map { it.id })
        assertTrue(PaletteRepository.getPaletteColors(second.id).isEmpty())
        assertEquals(1, a.binding.recycler.adapter!!.itemCount)
    }

    @Test
    fun displayReturnsTheChosenPaletteToAPaidUserAndOffersPremiumOtherwise() {
        palette("One", 0, "#111111"); val two = palette("Two", 1, "#222222")
        var a = open(ColorPaletteDisplayActivity::class.java)
        // Taps the second row (index 1); while unpaid, the premium screen opens and the display
        // activity stays open.
        tap(row(a.binding.recyclerView, 1).itemView)
        assertEquals(CaroProActivity::class.java.name, next(a).component!!.className)
        assertFalse(a.isFinishing)
        // With the premium flag set, a fresh activity is opened. The same tap now finishes it with
        // RESULT_OK and the palette id under "paletteId", and marks that palette selected.
        PremiumHelper.a().h.premium = true
        a = open(ColorPaletteDisplayActivity::class.java)
        tap(row(a.binding.recyclerView, 1).itemView)
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals(two.id, shadowOf(a).resultIntent.getLongExtra("paletteId", -1))
        assertEquals(1, PaletteRepository.getPalette(two.id)!!.selected)
    }

    @Test
    fun logoIsImportedDeletedAndPicked() {
        val a = open(LogosActivity::class.java)
        tap(a.binding.addButton)
        // "brand.png" with 2000 bytes is copied under the app's data directory (the parent of
        // filesDir) and recorded under its display name.
        pick(a, "brand.png")
        val logo = Select.from(UserLogoTable::class.java).fetch().single()
        assertEquals("brand.png", logo.logoName)
        assertTrue(File(logo.logoFile).let { it.length() == 2000L && it.startsWith(a.filesDir.parentFile!!) })
        // Another image of the same name is refused and leaves the kept logo's file as it was.
        tap(a.binding.addButton); pick(a, "brand.png", 500)
        assertEquals(1, Select.from(UserLogoTable::class.java).fetch().size)
        assertEquals(2000L, File(logo.logoFile).length())
        // After this tap and the confirm no logo row remains, and the empty layout becomes
        // visible.
        tap((row(a.binding.recyclerView, 0) as UserLogoAdapter.LogoViewHolder).binding.d as View)
        confirm()
        assertTrue(Select.from(UserLogoTable::class.java).fetch().isEmpty())
        assertEquals(View.VISIBLE, a.binding.layoutEmpty.visibility)

        // The row's path is never read as a file here; picking returns the stored string under
        // "logo" unchanged and finishes the activity.
        UserLogoTable().apply { logoName = "x.png"; logoFile = "/x.png" }.save()
        PremiumHelper.a().h.premium = true
        val picker = open(LogosActivity::class.java)
        tap(row(picker.binding.recyclerView, 0).itemView)
        assertEquals("/x.png", shadowOf(picker).resultIntent.getStringExtra("logo"))
        assertTrue(picker.isFinishing)
    }

    @Test
    fun fontFileIsAddedOtherFilesRefusedAndAFontDeletedAfterConfirm() {
        val a = open(FontsActivity::class.java)
        // A ".txt" name is refused, while a ".ttf" is stored with its extension stripped from the
        // font name, so "Brand.ttf" becomes "Brand".
        addFont(a, "notes.txt")
        assertTrue(Select.from(UserFontTable::class.java).fetch().isEmpty())
        addFont(a, "Brand.ttf")
        val font = Select.from(UserFontTable::class.java).fetch().single()
        assertEquals("Brand", font.fontName)
        // The same name with 500 bytes is refused, and the kept file still has its 2000 bytes.
        addFont(a, "Brand.ttf", 500)
        assertEquals(1, Select.from(UserFontTable::class.java).fetch().size)
        assertEquals(2000L, File(font.fontFile).length())
        assertEquals(View.VISIBLE, a.binding.recyclerViewFont.visibility)
        tap((row(a.binding.recyclerViewFont, 0) as UserFontAdapter.UserFontViewHolder).delete)
        confirm()
        assertTrue(Select.from(UserFontTable::class.java).fetch().isEmpty())
        // After the fonts changed, finishing reports RESULT_OK to the caller.
        a.finish(); assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }
}
