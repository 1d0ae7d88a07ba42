/*
 * Lists the user's stored fonts, highest id first, through a UserFontAdapter that shares fontList
 * as its pending items. Files are chosen with the system document picker; its result goes to
 * i0_2(this, 0). The toolbar menu adds an "add fonts" action and an "about fonts" entry.
 * fontsChanged and isFontAdded are not changed here, only read by finish to report RESULT_OK. The
 * empty view and list visibility are set from the list's emptiness at creation, and setHasFonts
 * toggles the list later.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.DispatchRunnable
import app.ui.UserFontAdapter
import com.applovin.exoplayer2.a.i0_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.db.UserFontTable
import com.prinoro.caro.enums.AdapterItemTypes
import com.reactiveandroid.query.Select

// The user's own fonts: add a .ttf/.otf/.ttc file through the document picker, delete one after a confirm.
class FontsActivity : BaseActivity() {
    companion object {
        @JvmField
        val requestCode = 0
    }

    // header/divider/bottomBar are the app bar, list and empty view as some callers name them.
    class Binding(v: FontsActivity) {
        val layoutParentFont: ConstraintLayout = v.findViewById(R.id.layoutParentFont)
        val header: AppBarLayout = v.findViewById(R.id.header)
        val recyclerViewFont: RecyclerView = v.findViewById(R.id.recyclerViewFont)
        /**
         * divider is the same RecyclerView object, not a separate view.
         */
        val divider: RecyclerView = recyclerViewFont
        val bottomBar: LinearLayoutCompat = v.findViewById(R.id.layoutEmpty)
        /**
         * layoutEmpty and bottomBar are one view under two names.
         */
        val layoutEmpty: LinearLayoutCompat = bottomBar
        val fab: FloatingActionButton = v.findViewById(R.id.fab)
        val toolbar: Toolbar = v.findViewById(R.id.toolbar)
    }

    lateinit var binding: Binding
    /**
     * items and the adapter's pending items are this same list, so removing here removes there.
     */
    val fontList = ArrayList<Any>()
    val items get() = fontList
    var fontsAdapter: UserFontAdapter? = null
    val fontAdapter get() = fontsAdapter
    val adapter get() = fontsAdapter
    var fontsChanged = false
    var isFontAdded = false
    /**
     * Calling openFontPicker before onCreate throws, because this is lateinit.
     */
    private lateinit var fontPicker: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fonts)
        binding = Binding(this)
        // Registered in onCreate because the Activity Result API throws if registration happens
        // once the activity has started.
        fontPicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            i0_2(this, 0).onActivityResult(it)
        }
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Flag 1 is SHOW_AS_ACTION_IF_ROOM. The handler passes a null view and returns true so the
        // click counts as handled.
        binding.toolbar.menu.add(R.string.add_fonts).setShowAsActionFlags(1).setOnMenuItemClickListener {
            SwitchClickListener(this, 1).onClick(null); true
        }
        binding.toolbar.menu.add(R.string.about_fonts).setOnMenuItemClickListener { DispatchRunnable(this, 8).run(); true }
        binding.recyclerViewFont.layoutManager = LinearLayoutManager(this)
        // Sorting by "id DESC" puts the highest id first.
        fontList.addAll(Select.from(UserFontTable::class.java).orderBy("id DESC").fetch())
        fontsAdapter = UserFontAdapter(this, fontList, binding.recyclerViewFont, AdapterItemTypes.TYPE_ITEM, binding.fab).also {
            it.pendingItems = fontList
            it.itemClickListener = AdapterItemClickListener(this, 0)
        }
        binding.recyclerViewFont.adapter = fontsAdapter
        binding.fab.setOnClickListener(ViewClickListener(this, 1))
        // Both checks use the same emptiness: no fonts shows the empty view and hides the list,
        // and one or more does the reverse.
        binding.layoutEmpty.visibility = if (fontList.isEmpty()) View.VISIBLE else View.GONE
        setHasFonts(fontList.isNotEmpty())
    }

    fun openFontPicker() {
        fontPicker.launch(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"))
    }

    fun setHasFonts(hasFonts: Boolean) {
        binding.recyclerViewFont.visibility = if (hasFonts) View.VISIBLE else View.GONE
    }

    fun setHasItems(hasItems: Boolean) = setHasFonts(hasItems)

    // The editor reloads its font list when fonts were added or removed here.
    override fun finish() {
        // setResult must come before super.finish to reach the caller. When neither flag is set,
        // no result is set here.
        if (fontsChanged || isFontAdded) setResult(RESULT_OK, Intent())
        super.finish()
    }
}
