/*
 * Shows the user's stored logos, highest id first, in a three-column grid through a
 * UserLogoAdapter that shares the logos list. LogosActivityHolder is the adapter's owner and
 * PickerItemClickListener handles taps. Images chosen with pickImageLauncher go to
 * LogoPickCallback. isPicked is set from the "forUpdate" extra at creation. The empty view, list
 * visibility and app bar elevation are set here from the list's state.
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
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.UserLogoAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.db.UserLogoTable
import com.prinoro.caro.enums.AdapterItemTypes
import com.reactiveandroid.query.Select

// The user's logos: import one through the document picker, delete one, or (opened from the editor) pick one.
class LogosActivity : BaseActivity() {
    companion object {
        @JvmField
        val requestCode = 0
    }

    // a, d, e and g are the app bar, scroll-to-top button, empty view and grid as some callers name them.
    class Binding(v: LogosActivity) {
        val layoutParentLogo: ConstraintLayout = v.findViewById(R.id.layoutParentLogo)
        val a: AppBarLayout = v.findViewById(R.id.appBar)
        val d: FloatingActionButton = v.findViewById(R.id.fab)
        val layoutEmpty: LinearLayoutCompat = v.findViewById(R.id.layoutEmpty)
        /**
         * e is the same object as layoutEmpty.
         */
        val e: LinearLayoutCompat = layoutEmpty
        val recyclerView: RecyclerView = v.findViewById(R.id.recyclerView)
        /**
         * g is the same object as recyclerView.
         */
        val g: RecyclerView = recyclerView
        val toolbar: Toolbar = v.findViewById(R.id.toolbar)
        val addButton: View = v.findViewById(R.id.addButton)
    }

    lateinit var binding: Binding
    /**
     * The adapter's pending items are this same list; logoItems returns it too.
     */
    val logos = ArrayList<Any>()
    val logoItems get() = logos
    var adapter: UserLogoAdapter? = null
    val userLogoAdapter get() = adapter
    var isDeleting = false
    var isModified = false
    var isPicked = false
    lateinit var pickImageLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logos)
        binding = Binding(this)
        // A missing "forUpdate" extra gives false.
        isPicked = intent.getBooleanExtra("forUpdate", false)
        // Registered in onCreate, before the activity starts, as the Activity Result API requires.
        pickImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            LogoPickCallback(this).onActivityResult(it)
        }
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Three columns: with seven logos, rows hold 3, 3 and 1.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        // Sorting by "id DESC" puts the highest id first.
        logos.addAll(Select.from(UserLogoTable::class.java).orderBy("id DESC").fetch())
        adapter = UserLogoAdapter(this, logos, binding.recyclerView, AdapterItemTypes.TYPE_ITEM, binding.d).also {
            it.pendingItems = logos
            it.owner = LogosActivityHolder(this)
            it.itemClickListener = PickerItemClickListener(this, 0)
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(FabScrollListener(this))
        // The fab uses SwitchClickListener kind 2 and the add button ActionClickListener kind 3.
        binding.d.setOnClickListener(SwitchClickListener(this, 2))
        binding.addButton.setOnClickListener(ActionClickListener(this, 3))
        // Both checks use the same emptiness: no logos shows the empty view and hides the grid.
        binding.layoutEmpty.visibility = if (logos.isEmpty()) View.VISIBLE else View.GONE
        setListVisible(logos.isNotEmpty())
    }

    /**
     * Goes through ActivityInvokeHandler kind 0 with an empty string rather than using
     * pickImageLauncher directly here.
     */
    fun openPicker() = ActivityInvokeHandler(this, 0).invoke("")

    fun setListVisible(visible: Boolean) {
        binding.recyclerView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun updateEmptyState(hasItems: Boolean) = setListVisible(hasItems)

    fun onListScrolled() {
        // Elevation is 8f once the grid can scroll further up and 0f at its top.
        ViewCompat.setElevation(binding.a, if (binding.recyclerView.canScrollVertically(-1)) 8f else 0f)
    }
}
