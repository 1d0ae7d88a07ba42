package com.prinoro.caro.activity

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.permission.MediaPermissions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.db.StickerTable
import com.prinoro.caro.fragment.DownloadedStickersFragment
import com.prinoro.caro.fragment.StickersCategoryFragment
import com.prinoro.caro.fragment.StickersFragment
import com.prinoro.caro.model.DataBean
import com.telriro.permissions.PermissionRequester
import java.io.File

/**
 * The sticker picker the editor opens: tabs of categories and of stickers picked before; a category
 * opens its stickers on top. The result carries "stickerPath" and "isColor". Users without premium
 * add one own picture as a sticker; after that the premium offer shows.
 */
class StickersActivity : BaseActivity() {
    class Binding(root: View) {
        val appBarLayout: AppBarLayout = root.findViewById(R.id.app_bar_layout)
        val appBar: View get() = appBarLayout
        val toolbar: Toolbar = root.findViewById(R.id.sticker_toolbar)
        val tabLayout: TabLayout = root.findViewById(R.id.sticker_tabs)
        val viewPager: ViewPager2 = root.findViewById(R.id.sticker_pager)
        val categoryContainer: FrameLayout = root.findViewById(R.id.sticker_category_container)
        val fabScrollTop: FloatingActionButton = root.findViewById(R.id.star)
        val fab: View get() = fabScrollTop
    }

    private var viewBinding: Binding? = null
    val binding: Binding @JvmName("bindingField") get() = viewBinding!!
    fun getBinding(): Binding = binding
    fun requireBinding(): Binding = binding

    private val pages = listOf<Fragment>(StickersCategoryFragment(), DownloadedStickersFragment())
    private val permissionRequester = PermissionRequester(this, MediaPermissions.mediaPermission(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stickers)
        viewBinding = Binding(findViewById(R.id.sticker_coordinator))
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.fabScrollTop.hide()
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) = pages[position]
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(if (position == 0) R.string.stickers_tab_categories else R.string.stickers_tab_downloaded)
        }.attach()
        binding.tabLayout.addOnTabSelectedListener(StickersTabListener(this))
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                (pages[position] as? StickersCategoryFragment)?.let {
                    if (it.view != null) { it.updateToolbarElevation(); it.updateScrollFab() }
                }
            }
        })
    }

    /** Opens a category's stickers over the tabs. */
    fun showFragment(category: DataBean) {
        val fragment = StickersFragment()
        fragment.arguments = Bundle().apply {
            putSerializable("item", category)
            putString("bg_color", category.bg_color ?: "")
        }
        supportFragmentManager.beginTransaction().add(R.id.sticker_category_container, fragment, "stickers")
            .addToBackStack("stickers").commit()
    }

    /** Runs [action] with the media permission's name once it is granted, asking for it first when needed. */
    fun dispatch(action: (Any?) -> Any?) {
        val permission = MediaPermissions.mediaPermission(this)
        if (!MediaPermissions.requestPermission(this, permission, permissionRequester) { action(it) }) action(permission)
    }

    fun showPremiumDialog(): AlertDialog {
        val dialog = AlertDialog.Builder(this).setView(R.layout.dialog_sticker_premium).create()
        dialog.show()
        dialog.findViewById<View>(R.id.btnGoPremium)?.setOnClickListener(ActionClickListener2(dialog, this, 1))
        dialog.findViewById<View>(R.id.btnPremiumClose)?.setOnClickListener { dialog.dismiss() }
        return dialog
    }

    /** An own picture from the picker becomes a downloaded sticker and is returned at once. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.getStringArrayListExtra("paths")?.firstOrNull()
        if (requestCode != 11 || resultCode != Activity.RESULT_OK || picked == null) return
        try {
            val folder = File(ContextWrapper(this).getDir(filesDir.name, Context.MODE_PRIVATE), "stickers").apply { mkdirs() }
            val source = File(picked)
            val copy = File(folder, "own_" + System.currentTimeMillis() + "." + source.extension.ifEmpty { "png" })
            source.copyTo(copy)
            val sticker = StickerTable()
            sticker.serverId = ""
            sticker.name = source.nameWithoutExtension
            sticker.path = copy.absolutePath
            sticker.bgColor = ""
            sticker.save()
            prefs().putBoolean("IS_ADD_STICKER_FUNCTION_USED", true)
            setResult(Activity.RESULT_OK, Intent().putExtra("stickerPath", copy.absolutePath).putExtra("isColor", false))
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmField
        val requestCode = 103
    }
}
