package com.prinoro.caro.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import com.android.installreferrer.api.InstallReferrerClient
import common.PrefKeys
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.base.BaseFragment
import com.prinoro.caro.fragment.DraftsTabsFragment
import com.prinoro.caro.fragment.HomeTabsFragment
import com.prinoro.caro.fragment.PopularFragment

/**
 * Home screen: pages popular (0), categories (1) and drafts (2) under a bottom tab bar, a top bar
 * with premium, filter and settings, and a create button opening a menu of three actions.
 */
class MainActivity : BaseActivity() {
    private var views: MainBinding? = null
    val binding: MainBinding @JvmName("bindingField") get() = views!!
    fun getBinding() = binding
    fun getMainBinding() = binding
    fun mainBinding() = binding
    fun getActivityBinding() = binding

    var pagerAdapter: MainPagerAdapter? = null
    val tabAdapter: MainPagerAdapter? get() = pagerAdapter
    var currentTab = 0
    var snackbar: Snackbar? = null
    @JvmField var isMenuOpen = false
    @JvmField var isPaused = false
    var isStopped = false
    var isBusy = false
    var reloadFavorites = false
    var pendingPageSetup = false
    /** Set when a favourite was removed, so the home pages know their rows changed. */
    var isEventExists = false
    var referrerClient: InstallReferrerClient? = null
    @JvmField val hideHintRunnable = Runnable { binding.hintView.visibility = View.GONE }
    val filterDetailRunnable = MainActivityTaskRunnable(this, 3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        views = MainBinding(findViewById(R.id.mainLayout))
        binding.tabs[0].setOnClickListener(MainTabReselectListener(this, 1))
        binding.tabs[1].setOnClickListener(MainTabReselectListener(this, 0))
        binding.tabs[2].setOnClickListener(MainTabSwitchListener(this, 0))
        binding.premiumButton.setOnClickListener(MainTopBarClickListener(this, 0))
        binding.filterButton.setOnClickListener(ThrottledClickListener(this, 0))
        binding.settingsButton.setOnClickListener(MainClickListener(this, 0))
        binding.fabCreate.setOnClickListener(MainClickListener(this, 1))
        binding.overlayView.setOnClickListener(MainClickListener(this, 1))
        binding.firstMenuButton.setOnClickListener { closeMenu(); MainTabSwitchListener(this, 1).onClick(it) }
        binding.secondMenuButton.setOnClickListener(ThrottledClickListener(this, 1))
        binding.thirdMenuButton.setOnClickListener { closeMenu(); startActivity(Intent(this, BrandsActivity::class.java)) }
        binding.viewPager.addOnPageChangeListener(MainPageChangeListener(this))
        binding.viewPager.post(MainActivityRunnable(this, 0))
        // The install referrer is read once (androidx.work.impl.c_2 keeps it and ends the connection).
        if (!prefs().getBoolean(PrefKeys.REFERRER_SAVED)) {
            referrerClient = InstallReferrerClient.newBuilder(this).build()
            referrerClient!!.startConnection(androidx.work.impl.c_2(this, 0))
        }
    }

    /** Builds the three pages once. */
    fun loadData() {
        if (pagerAdapter != null) return
        pagerAdapter = MainPagerAdapter(supportFragmentManager, arrayListOf(PopularFragment(), HomeTabsFragment(), DraftsTabsFragment()))
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.adapter = pagerAdapter
        selectTab(currentTab)
    }

    fun selectTab(index: Int) {
        binding.tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
    }

    /** The categories tab. */
    fun handleActionClick() {
        currentTab = 1
        binding.viewPager.currentItem = 1
        selectTab(1)
        binding.tabHeaderView.visibility = View.GONE
        binding.filterButton.visibility = View.GONE
    }

    fun openTemplates() {
        closeMenu()
        handleActionClick()
    }

    /** Opens or closes the create menu, with the dim overlay behind it. */
    fun onActionClick() {
        if (isBusy) return
        if (!isMenuOpen) {
            binding.overlayView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_in))
            binding.overlayView.visibility = View.VISIBLE
        } else {
            Handler(Looper.getMainLooper()).post(MainActivityDelayedTask(this, 4))
        }
        MainTopBarClickListener(this, 1).onClick(binding.fabCreate)
    }

    fun closeMenu() {
        if (isMenuOpen) onActionClick()
    }

    fun onNoInternet() = MainActivityTaskRunnable(this, 2).run()

    override fun onConnectivityChanged(value: Boolean) {
        if (!value) onNoInternet() else snackbar?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        // Back from another screen: the page in view refreshes now, the others when next shown.
        (pagerAdapter?.getFragmentAt(binding.viewPager.currentItem) as? BaseFragment)?.let { if (it.isAdded) it.onSetup() }
        pendingPageSetup = pagerAdapter != null
        if (isMenuOpen) {
            isMenuOpen = false
            isBusy = true
            binding.overlayView.visibility = View.GONE
            Handler(Looper.getMainLooper()).post(MainActivityDelayedTask(this, 0))
        }
    }

    override fun onPause() {
        isPaused = true
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        isStopped = false
    }

    override fun onStop() {
        isStopped = true
        super.onStop()
    }

    /** The three pages; fragments[0] is the popular page. Pages beside the shown one are resumed, so the categories page answers "Try again" from any tab. */
    class MainPagerAdapter(manager: FragmentManager, var fragments: ArrayList<Fragment>?) :
        FragmentStatePagerAdapter(manager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
        override fun getItem(position: Int) = fragments!![position]
        override fun getCount() = fragments?.size ?: 0
        fun getFragmentAt(position: Int) = fragments?.getOrNull(position)
    }

    /** Forgets the offline snackbar once it is dismissed, so the next loss of network builds a new one. */
    class SnackbarCallback(val activity: MainActivity) : BaseTransientBottomBar.BaseCallback<Snackbar>() {
        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
            if (activity.snackbar === transientBottomBar) activity.snackbar = null
        }
    }

    companion object {
        @JvmField var requestCode = 0
        const val REQUEST_CODE = 0
    }
}
