/*
 * Hosts a three-page sticker screen: a ViewPager2 with tabs whose pages are fragments held in
 * StickersPagerAdapter. onCreate sets up the toolbar and calls setupViewPager; after that, page
 * swipes and tab taps both go through refreshPage, which reaches each fragment by casting the
 * adapter's list at a fixed index. Connectivity changes show or dismiss one shared indefinite
 * snackbar and broadcast LINK_CONNECTION. A picked picture comes back through onActivityResult, is
 * copied into private storage, saved as a StickerTable row and handed back as the activity result.
 * A Job created in onCreate and cancelled in onDestroy bounds the activity's coroutine scope.
 */
package com.prinoro.caro.activity

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.permission.MediaPermissions
import com.google.android.material.appbar.AppBarLayout
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.utils.BroadcastActions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prinoro.caro.R
import com.prinoro.caro.db.StickerTable
import com.prinoro.caro.fragment.CategoryPostTask
import com.prinoro.caro.fragment.DownloadedPostTask
import com.prinoro.caro.fragment.DownloadedStickersFragment
import com.prinoro.caro.fragment.StickersCategoryFragment
import com.prinoro.caro.fragment.StickersFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.telriro.permissions.PermissionRequester
import java.io.File
import kotlinx.coroutines.Job
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Silences deprecation warnings for the old APIs used below, such as the no-argument Handler,
 * activeNetworkInfo, onBackPressed and onActivityResult.
 */
@Suppress("UNUSED_PARAMETER", "Deprecation")
class StickersActivity : BaseActivity(), CoroutineScope {

    /**
     * Assigned in onCreate, so reading coroutineContext before onCreate throws
     * UninitializedPropertyAccessException; cancelling it in onDestroy cancels every coroutine
     * launched in this scope.
     */
    lateinit var job: Job

    lateinit var customPagerAdapter: StickersPagerAdapter

    /**
     * Coroutines launched from this activity run on the main thread and are children of job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private class CoroutineErrorHandler(context: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(context),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {

        }
    }

    /**
     * Serves fragments by position from a list that setupViewPager fills in a fixed order;
     * refreshPage depends on that order when it casts fragments[0], [1] and [2].
     */
    class StickersPagerAdapter(activity: AppCompatActivity) : FragmentStateAdapter(activity) {

        /**
         * Read directly by refreshPage, so index 0 must be a StickersFragment, 1 a
         * StickersCategoryFragment and 2 a DownloadedStickersFragment.
         */
        val fragments = arrayListOf<Fragment>()

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        fun addFragment(fragment: Fragment) {
            fragments.add(fragment)
        }
    }

    /**
     * Leaves tabs untitled when the mediator builds them; setupTabTitles sets the texts
     * afterwards.
     */
    private object NoOpTabConfigurator : TabLayoutMediator.TabConfigurationStrategy {

        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {}
    }

    /**
     * Runs on whatever thread the Handler in postDelayedSnackbar belongs to, then posts
     * CreateSnackbarTask to the coordinator view so the snackbar is built on the UI thread.
     */
    private inner class ShowSnackbarTask : Runnable {

        private inner class CreateSnackbarTask : Runnable {

            private inner class SnackbarCallback : BaseTransientBottomBar.BaseCallback<Snackbar>() {

                override fun onShown(transientBottomBar: Snackbar?) {

                    // Looks up the snackbar's action button after it is shown and replaces the
                    // click listener that setAction installed with SnackbarActionListener, passing
                    // this callback.
                    transientBottomBar!!.view.findViewById<View>(R.id.snackbar_action)
                        .setOnClickListener(SnackbarActionListener(this))
                }
            }

            /**
             * Builds the snackbar only the first time, then reuses the same instance, so repeated
             * offline events never stack several snackbars; show is skipped while it is already
             * visible.
             */
            override fun run() {
                val activity = this@StickersActivity
                if (activity.snackbar == null) {
                    activity.snackbar = Snackbar.make(
                        this@StickersActivity.findViewById<CoordinatorLayout>(R.id.sticker_coordinator),
                        this@StickersActivity.getString(R.string.need_internet_small),
                        Snackbar.LENGTH_INDEFINITE
                    )
                    activity.snackbar!!.setActionTextColor(Color.YELLOW)
                    activity.snackbar!!.setAction(
                        this@StickersActivity.getString(R.string.dismiss),
                        DismissClickListener
                    )
                    activity.snackbar!!.addCallback(SnackbarCallback())
                }
                if (activity.snackbar != null) {
                    if (!activity.snackbar!!.isShown) {
                        activity.snackbar!!.show()
                    }
                }
            }
        }

        override fun run() {
            this@StickersActivity.findViewById<CoordinatorLayout>(R.id.sticker_coordinator).post(CreateSnackbarTask())
        }
    }

    private object DismissClickListener : View.OnClickListener {

        override fun onClick(view: View) {

        }
    }

    init {
        // The handler is built but never attached to a coroutine context
        CoroutineErrorHandler(CoroutineExceptionHandler.Key)
    }

    /**
     * Shared between CreateSnackbarTask, which creates and shows it, and onConnectivityChanged,
     * which dismisses it.
     */
    var snackbar: Snackbar? = null
    /**
     * Starts as true, so a first onConnectivityChanged(true) changes nothing and sends no
     * broadcast.
     */
    private var isOnline = true

    val pageChangeListener: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        // A swipe or programmatic page change passes isSelected = true, which updates the page's
        // scroll FAB but does not post the recycler task.
        override fun onPageSelected(position: Int) {
            refreshPage(position, true, false)
        }
    }

    /**
     * Must run after TabLayoutMediator.attach, because the mediator creates the tabs; before that
     * getTabAt returns null and the safe calls skip the texts.
     */
    fun setupTabTitles() {
        try {
            val tabLayout = findViewById<TabLayout>(R.id.sticker_tabs)
            tabLayout?.getTabAt(0)?.text = getString(R.string.create)
            tabLayout?.getTabAt(1)?.text = getString(R.string.category_title)
            tabLayout?.getTabAt(2)?.text = getString(R.string.downloads)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun postDelayedSnackbar() {
        try {
            // The no-argument Handler binds to the calling thread's Looper; on a thread without
            // one the constructor throws and the catch only prints it.
            Handler().postDelayed(
                this.ShowSnackbarTask(),
                1000L
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupViewPager() {
        try {
            // Builds a fresh adapter on each call, and refreshPage reads this property, so it must
            // be set before any page or tab callback fires.
            this.customPagerAdapter = StickersPagerAdapter(getActivity())
            val bundle = Bundle()
            bundle.putInt("type", 0)
            // FragmentStateAdapter tags its fragments "f" plus the item id, which is the position
            // by default; after the activity is recreated the restored fragments are found under
            // f0, f1 and f2 and reused instead of new ones. The "type" argument is given only to a
            // newly built StickersFragment.
            val fragment = supportFragmentManager.findFragmentByTag("f0") ?: StickersFragment().apply { arguments = bundle }
            this.customPagerAdapter.addFragment(fragment)
            this.customPagerAdapter.addFragment(supportFragmentManager.findFragmentByTag("f1") ?: StickersCategoryFragment())
            this.customPagerAdapter.addFragment(supportFragmentManager.findFragmentByTag("f2") ?: DownloadedStickersFragment())
            findViewById<ViewPager2>(R.id.sticker_pager)!!.adapter = this.customPagerAdapter
            // With three pages, a limit of 2 keeps every page's fragment created from any current
            // position, which the requireView calls in refreshPage rely on.
            findViewById<ViewPager2>(R.id.sticker_pager)!!.offscreenPageLimit = 2
            // Opens on the middle page without animation; the later tab 1 select keeps the tab row
            // in step with it.
            findViewById<ViewPager2>(R.id.sticker_pager)!!.setCurrentItem(1, false)
            findViewById<ViewPager2>(R.id.sticker_pager)!!.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            TabLayoutMediator(
                findViewById(R.id.sticker_tabs),
                findViewById(R.id.sticker_pager),
                StickersActivity.NoOpTabConfigurator
            ).attach()
            this.setupTabTitles()
            findViewById<ViewPager2>(R.id.sticker_pager).registerOnPageChangeCallback(this.pageChangeListener)
            findViewById<TabLayout>(R.id.sticker_tabs)!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A tap on a tab passes isReselected = true, so on both select and reselect
                    // the page's recycler task is posted, and the page change that follows also
                    // calls refreshPage with isSelected = true.
                    refreshPage(tab!!.position, false, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        refreshPage(tab.position, false, true)
                    }
                }
            })
            findViewById<TabLayout>(R.id.sticker_tabs).getTabAt(1)!!.select()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every page first updates its toolbar elevation; isSelected also updates the scroll FAB and
     * isReselected posts the recycler task. A wrong cast, an uninitialized adapter or a fragment
     * without a view ends in the catch and only prints. Example: tapping tab 2 calls
     * refreshPage(2, false, true), which posts DownloadedPostTask on
     * recyclerViewStickersDownloaded.
     */
    fun refreshPage(position: Int, isSelected: Boolean, isReselected: Boolean) {
        try {
            when (position) {
                0 -> {
                    (this.customPagerAdapter.fragments[0] as StickersFragment).updateToolbarElevation()
                    if (isSelected) {
                        (this.customPagerAdapter.fragments[0] as StickersFragment).updateScrollFab()
                    }
                    if (isReselected) {
                        (this.customPagerAdapter.fragments[0] as StickersFragment).postRecyclerTask()
                    }
                }
                1 -> {
                    (this.customPagerAdapter.fragments[1] as StickersCategoryFragment).updateToolbarElevation()
                    if (isSelected) {
                        (this.customPagerAdapter.fragments[1] as StickersCategoryFragment).updateScrollFab()
                    }
                    if (isReselected) {
                        // Only posts when the category fragment is attached to an activity;
                        // requireView still throws if its view is not yet created.
                        if ((this.customPagerAdapter.fragments[1] as StickersCategoryFragment).activity != null) {
                            (this.customPagerAdapter.fragments[1] as StickersCategoryFragment).requireView().findViewById<RecyclerView>(R.id.category_recycler).post(
                                CategoryPostTask((this.customPagerAdapter.fragments[1] as StickersCategoryFragment))
                            )
                        }
                    }
                }
                2 -> {
                    (this.customPagerAdapter.fragments[2] as DownloadedStickersFragment).updateToolbarElevation()
                    if (isSelected) {
                        (this.customPagerAdapter.fragments[2] as DownloadedStickersFragment).updateScrollFab()
                    }
                    if (isReselected) {
                        (this.customPagerAdapter.fragments[2] as DownloadedStickersFragment).requireView().findViewById<RecyclerView>(R.id.recyclerViewStickersDownloaded).post(
                            DownloadedPostTask(
                                (this.customPagerAdapter.fragments[2] as DownloadedStickersFragment)
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds a new StickersFragment on top of sticker_category_container rather than replacing it,
     * so onBackPressed can pop it and show the pager again.
     */
    fun showFragment(args: Bundle?, addToBackStack: Boolean, tag: String) {
        try {
            val assetFragment = StickersFragment()
            assetFragment.arguments = args

            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.sticker_category_container, assetFragment, tag)
            if (addToBackStack) {
                transaction.addToBackStack(tag)
            }
            transaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        val fm = supportFragmentManager
        // Pops a fragment added by showFragment before leaving, then refreshes the visible page as
        // if it had just been selected; only with an empty back stack does the activity finish
        // with RESULT_CANCELED.
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
            refreshPage(findViewById<ViewPager2>(R.id.sticker_pager).currentItem, true, false)
        } else {
            setResult(Activity.RESULT_CANCELED)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stickers)
        job = Job()

        try {
            setSupportActionBar(findViewById<Toolbar>(R.id.sticker_toolbar))
            // Blank title and subtitle; the tabs name the pages instead.
            supportActionBar!!.title = ""

            supportActionBar!!.subtitle = ""

            setupViewPager()
            // A second tab listener besides the one from setupViewPager, so each tab event reaches
            // both.
            binding.tabLayout.addOnTabSelectedListener(StickersTabListener(this))
            findViewById<FloatingActionButton>(R.id.sticker_categories_fab).show()
            // The cast assumes getActivity returns this activity; if it does not, the
            // ClassCastException is caught and the FAB keeps no click listener.
            val mainActivity = getActivity()
            (mainActivity as StickersActivity).findViewById<FloatingActionButton>(R.id.sticker_categories_fab).setOnClickListener(
                FabClickListener(this)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onConnectivityChanged(isConnected: Boolean) {
        // Only a change of state is handled, so repeated reports of the same state neither repost
        // the snackbar nor broadcast again. Example: true, false, true posts the snackbar once
        // after the false, dismisses it after the true, and broadcasts twice.
        if (this.isOnline != isConnected) {
            this.isOnline = isConnected
            if (isConnected) {
                var isConnectedToInternet = false

                val context: Context? = getActivity()
                if (context != null) {
                    try {
                        val connectivityManager = context.getSystemService(
                            Context.CONNECTIVITY_SERVICE
                        ) as ConnectivityManager
                        // Coming back online still needs an active, connected network before the
                        // snackbar is dismissed; otherwise it stays up.
                        isConnectedToInternet =
                            connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected
                    } catch (exception: Exception) {
                        // Treated as not connected
                    }
                }

                if (isConnectedToInternet) {
                    if (this.snackbar != null) {
                        if (this.snackbar!!.isShown) {
                            this.snackbar!!.dismiss()
                        }
                    }
                }
            } else postDelayedSnackbar()
            // Sent on every real change, connected or not, so receivers recheck the connection
            // themselves.
            val intent = Intent()
            intent.action = BroadcastActions.LINK_CONNECTION
            sendBroadcast(intent)
        }
    }

    override fun onDestroy() {
        job.cancel()
        // Removes the callback registered in setupViewPager so the pager stops calling refreshPage
        // during teardown.
        findViewById<ViewPager2>(R.id.sticker_pager).unregisterOnPageChangeCallback(this.pageChangeListener)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home goes through onBackPressed, so it also pops a back-stack fragment first; the super
        // result is returned either way.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    /** The views the program's fragments and listeners reach through this screen. */
    inner class Binding {
        val appBarLayout: AppBarLayout get() = findViewById(R.id.app_bar_layout)
        val appBar: View get() = appBarLayout
        val tabLayout: TabLayout get() = findViewById(R.id.sticker_tabs)
        val fabScrollTop: FloatingActionButton get() = findViewById(R.id.star)
        val fab: View get() = fabScrollTop
    }

    /**
     * Each read builds a new Binding whose properties call findViewById on every access. The JVM
     * name keeps the generated getter from clashing with the explicit getBinding function.
     */
    val binding: Binding @JvmName("bindingField") get() = Binding()
    fun getBinding(): Binding = binding
    fun requireBinding(): Binding = binding

    /**
     * Built once when the activity object is constructed, before onCreate.
     */
    private val permissionRequester = PermissionRequester(this, MediaPermissions.mediaPermission(this))

    /** Runs [action] with the media permission's name once it is granted, asking for it first when needed. */
    fun dispatch(action: (Any?) -> Any?) {
        val permission = MediaPermissions.mediaPermission(this)
        // When requestPermission returns false, action runs at once with the permission value;
        // when it returns true, running action is left to the callback passed in.
        if (!MediaPermissions.requestPermission(this, permission, permissionRequester) { action(it) }) action(permission)
    }

    fun showPremiumDialog(): AlertDialog {
        val dialog = AlertDialog.Builder(this).setView(R.layout.dialog_sticker_premium).create()
        // The dialog's layout is inflated only once the dialog is shown, so the buttons are looked
        // up after show; the safe calls skip a button the layout lacks.
        dialog.show()
        dialog.findViewById<View>(R.id.btnGoPremium)?.setOnClickListener(ActionClickListener2(dialog, this, 1))
        dialog.findViewById<View>(R.id.btnPremiumClose)?.setOnClickListener { dialog.dismiss() }
        return dialog
    }

    /** An own picture from the picker (ActionDispatcher 0) becomes a downloaded sticker and is returned at once. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.getStringArrayListExtra("paths")?.firstOrNull()
        // Ignores other request codes, a cancelled picker, and results without a non-empty "paths"
        // list.
        if (requestCode != 11 || resultCode != Activity.RESULT_OK || picked == null) return
        try {
            // Context.getDir prefixes the name with "app_", so the copy lands in a private
            // app_files/stickers folder; mkdirs leaves an existing folder as it is.
            val folder = File(ContextWrapper(this).getDir(filesDir.name, Context.MODE_PRIVATE), "stickers").apply { mkdirs() }
            val source = File(picked)
            // The millisecond time keeps names apart, and a source without an extension gets
            // "png": "/sdcard/cat" becomes own_<millis>.png and the sticker is named "cat". copyTo
            // does not overwrite, so an existing target throws and is caught.
            val copy = File(folder, "own_" + System.currentTimeMillis() + "." + source.extension.ifEmpty { "png" })
            source.copyTo(copy)
            val sticker = StickerTable()
            sticker.serverId = ""
            sticker.name = source.nameWithoutExtension
            sticker.path = copy.absolutePath
            sticker.bgColor = ""
            sticker.save()
            prefs().putBoolean("IS_ADD_STICKER_FUNCTION_USED", true)
            // The caller receives the copy's path, not the picked source, with isColor set to
            // false; any failure before this line leaves the activity open with no result.
            setResult(Activity.RESULT_OK, Intent().putExtra("stickerPath", copy.absolutePath).putExtra("isColor", false))
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Exposed as a plain static field to Java callers.
         */
        @JvmField
        val requestCode = 103
    }
}
