/*
 * Lists every saved palette once, in onCreate, through PaletteAdapter3. An empty view shows when
 * the repository has none. Row taps go to ItemClickListener kind 4 and the fab to
 * ActivityClickListener kind 1. ColorPaletteScrollListener2 drives refreshPalette to lift the app
 * bar once the list scrolls.
 */
package com.prinoro.caro.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.PaletteAdapter3
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.db.PaletteRepository

// Lets the editor choose one of the saved palettes; the choice comes back as RESULT_OK with "paletteId".
class ColorPaletteDisplayActivity : BaseActivity() {
    class Binding(a: ColorPaletteDisplayActivity) {
        val root: View = a.findViewById(R.id.root)
        val appBar: AppBarLayout = a.findViewById(R.id.appBar)
        val recyclerView: RecyclerView = a.findViewById(R.id.recyclerView)
        val fab: FloatingActionButton = a.findViewById(R.id.fab)
        val toolbar: Toolbar = a.findViewById(R.id.toolbar)
        val emptyView: View = a.findViewById(R.id.emptyView)
    }

    lateinit var binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_palette_display)
        binding = Binding(this)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Copied into a new ArrayList, so the adapter holds its own list, separate from the
        // repository's.
        val palettes = ArrayList(PaletteRepository.getAllPalettes())
        // Decided only here; nothing in this class updates the empty view later.
        binding.emptyView.visibility = if (palettes.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The listener is set before the adapter is attached, so the first bound rows already use
        // it.
        binding.recyclerView.adapter = PaletteAdapter3(this, palettes).also { it.listener = ItemClickListener(this, 4) }
        binding.recyclerView.addOnScrollListener(ColorPaletteScrollListener2(this))
        binding.fab.setOnClickListener(ActivityClickListener(this, 1))
    }

    fun refreshPalette() {
        // Elevation is 8f when the list can scroll further up and 0f at the top.
        ViewCompat.setElevation(binding.appBar, if (binding.recyclerView.canScrollVertically(-1)) 8f else 0f)
    }
}
