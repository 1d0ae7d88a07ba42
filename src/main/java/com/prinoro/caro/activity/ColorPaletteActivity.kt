/*
 * Runs the brand kit palette list and its colour editor dialog. onCreate loads all stored palettes
 * into paletteList and gives that same list to PaletteAdapter2 as its pending items, so rows
 * appear by changing the list and posting a refresh. addNewColor puts a new palette first, and
 * createPalette opens a hex-input dialog. That dialog previews through applyInputColor and hands
 * the field to PaletteColorSaveListener. The app bar's elevation tracks whether the list is
 * scrolled.
 */
package com.prinoro.caro.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.RunnableDispatcher
import app.callbacks.TaskRunner
import app.ui.PaletteAdapter2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.db.PaletteRepository
import com.prinoro.caro.db.PaletteTable
import com.prinoro.caro.enums.AdapterItemTypes
import com.prinoro.caro.views.CustomEditText

// Brand kit palettes: each row is a palette (PaletteAdapter2); a new row stays unsaved (id -1) until it gets a name or a colour.
class ColorPaletteActivity : BaseActivity() {
    companion object {
        @JvmField
        val requestCode = 0
    }

    /**
     * Built only after setContentView; earlier, findViewById returns null and the non-null
     * properties would throw.
     */
    class Binding(a: ColorPaletteActivity) {
        val appBar: AppBarLayout = a.findViewById(R.id.appBar)
        val recycler: RecyclerView = a.findViewById(R.id.recycler)
        val fab: FloatingActionButton = a.findViewById(R.id.fab)
        val bottomBar: View = a.findViewById(R.id.bottomBar)
        val toolbar: Toolbar = a.findViewById(R.id.toolbar)
        val addButton: View = a.findViewById(R.id.addButton)
        val createButton: View = a.findViewById(R.id.createButton)
    }

    lateinit var binding: Binding
    /**
     * The list holds Any; palettes, items and colorList all return this same list, not copies.
     */
    val paletteList = ArrayList<Any>()
    val palettes get() = paletteList
    val items get() = paletteList
    val colorList get() = paletteList
    var adapter: PaletteAdapter2? = null
    val paletteAdapter get() = adapter
    var dialog: AlertDialog? = null
    /**
     * These point at the views of the most recent editor dialog; each createPalette call replaces
     * them.
     */
    private var colorInput: CustomEditText? = null
    private var colorPreview: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_palette)
        binding = Binding(this)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.recycler.layoutManager = LinearLayoutManager(this)
        // The list is filled before the adapter is built, so the first layout already has every
        // stored palette.
        paletteList.addAll(PaletteRepository.getAllPalettes())
        adapter = PaletteAdapter2(this, paletteList, binding.recycler, AdapterItemTypes.TYPE_ITEM, binding.fab).also {
            // The adapter's pending items are this same list, so adding to paletteList is visible
            // to the adapter without copying.
            it.pendingItems = paletteList
            it.host = ColorPaletteActions(this)
            it.itemClickListener = ColorPaletteItemClickListener()
        }
        binding.recycler.adapter = adapter
        binding.recycler.addOnScrollListener(ColorPaletteScrollListener(this))
        binding.fab.setOnClickListener(ViewClickListener(this, 0))
        binding.addButton.setOnClickListener { TaskRunner(this, 11).run() }
        binding.createButton.setOnClickListener(ActionClickListener(this, 1))
        // Posted so it runs once the recycler has been attached and laid out.
        binding.recycler.post(ActionRunnable(this, 0))
    }

    // Adds an unsaved palette at the top; it is stored once it gets a name or a first colour.
    fun addNewColor() {
        val palette = PaletteTable()
        palette.name = getString(R.string.default_palette_name)
        palette.isEmpty = 1
        // Inserting at 0 shifts every existing row's position down by one.
        paletteList.add(0, palette)
        binding.recycler.post(ActionRunnable(this, 0))
        // Both tasks go to the recycler's queue, so this runs after the ActionRunnable posted just
        // above.
        binding.recycler.post(RunnableDispatcher(this, 5))
    }

    fun openPalette() = addNewColor()

    fun refreshPalette() {
        // canScrollVertically(-1) is true once the list has moved off its top: at the top the bar
        // is flat (0f), after scrolling it gets 8f.
        ViewCompat.setElevation(binding.appBar, if (binding.recycler.canScrollVertically(-1)) 8f else 0f)
    }

    // The colour editor: a hex field with a live swatch; PaletteColorSaveListener decides what is stored.
    fun createPalette(name: String, paletteId: Long, position: Int, isEdit: Boolean, colorId: Long) {
        val view = layoutInflater.inflate(R.layout.dialog_palette_color, null)
        val input = view.findViewById<CustomEditText>(R.id.colorInput)
        colorInput = input
        colorPreview = view.findViewById(R.id.colorPreview)
        if (isEdit) {
            // The stored colour is found by colorId among the palette's colours. If none matches,
            // setText(null) leaves the field empty.
            input.setText(PaletteRepository.getPaletteColors(paletteId).firstOrNull { it.id == colorId }?.colorName)
            // Paints the swatch for the prefilled text, since typing has not happened yet.
            applyInputColor()
        }
        input.setOnEditorActionListener(ColorPaletteEditorActionListener(this, input))
        view.findViewById<View>(R.id.saveButton).setOnClickListener(
            PaletteColorSaveListener(input, colorId, paletteId, name, position, this)
        )
        view.findViewById<View>(R.id.cancelButton).setOnClickListener(ToolbarClickListener(input, this, 0))
        // The reference is replaced on each call, so it always holds the newest dialog.
        dialog = AlertDialog.Builder(this).setView(view).create().also { it.show() }
    }

    fun updatePaletteColor(name: String, paletteId: Long, position: Int, isEdit: Boolean, colorId: Long) =
        createPalette(name, paletteId, position, isEdit, colorId)

    // Shows the typed hex colour on the swatch; text that is no colour leaves the swatch as it was.
    fun applyInputColor() {
        try {
            // Color.parseColor takes forms such as "#FF0000" (red) or "#80FF0000". Input like
            // "FF0000" without the hash throws, as does a call before any dialog set colorInput.
            // The catch below swallows both.
            colorPreview?.setBackgroundColor(Color.parseColor(colorInput!!.text.toString().trim()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
