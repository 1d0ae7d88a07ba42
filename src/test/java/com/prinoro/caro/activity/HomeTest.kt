/*
 * Drives the home screen in Robolectric, from the launcher intent through the splash delay into
 * MainActivity. It checks the three pager pages, the Popular filter dialog with its apply and
 * clear bar, the My designs sub-pager, the offline snackbar, and the create and settings buttons.
 * Every screen opens through start(), which records its controller so endScreens can destroy it in
 * reverse order. The main looper only moves when idle() is called, so each tap is followed by an
 * idle before anything is asserted. Some tests overwrite StartupCache or saved preferences before
 * home() opens the screen.
 */
package com.prinoro.caro.activity

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConstants
import app.util.AppUtils
import app.util.PrefsStore
import app.util.StartupCache
import com.google.android.material.tabs.TabLayout
import com.prinoro.caro.R
import com.prinoro.caro.adapter.ApiFilterAdapter
import com.prinoro.caro.fragment.DraftsFragment
import com.prinoro.caro.fragment.DraftsTabsFragment
import com.prinoro.caro.fragment.FavoritesFragment
import com.prinoro.caro.fragment.HomeTabsFragment
import com.prinoro.caro.fragment.PopularFragment
import com.prinoro.caro.fragment.SubCategoryFragment
import com.prinoro.caro.model.Category
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The home screen as a device reaches it: splash, the three pages, the filter, the create menu and the offline state. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * The Robolectric application, used as the context for intents, resources, preferences and
     * system services.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Advances the paused main looper's clock by ms (400 by default) and runs every task posted
     * within that span, so delayed UI work has run before the next assertion.
     */
    private fun idle(ms: Long = 400) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Every controller opened by start, in opening order, so endScreens can tear each one down.
     */
    private val built = ArrayList<ActivityController<*>>()
    /**
     * Runs the activity through setup (create, start, resume, visible) with the given intent,
     * records its controller and returns the activity. A null intent is allowed, as the splash
     * back-press test shows.
     */
    private fun <T : Activity> start(c: Class<T>, intent: Intent?): T = Robolectric.buildActivity(c, intent).setup().also { built += it }.get()
    /**
     * Opens MainActivity directly, skipping the splash, then idles so its pager pages are attached
     * before the caller reads them.
     */
    private fun home() = start(MainActivity::class.java, Intent(app, MainActivity::class.java)).also { idle() }
    /**
     * An EXACTLY measure spec, used to give lists and windows a fixed size so they lay out rows
     * and have holders to click.
     */
    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)
    /**
     * Index 0 is Popular, 1 the category tabs and 2 My designs, as the launcher test asserts.
     */
    private fun MainActivity.page(i: Int) = pagerAdapter!!.fragments!![i]
    private fun tap(v: View) { v.performClick(); idle() }

    /** The debounce stamp is static; the clock starts anew with each test. */
    @Before fun clearClickStamp() { AppUtils.lastClickTime = 0 }

    /** Screens end, so their pages leave the app-wide registry as on a device. */
    @After fun endScreens() { built.reversed().forEach { it.pause().stop().destroy() }; idle() }

    /**
     * The splash launches home between 1000 and 1600 ms: nothing has started at 1000 ms, and
     * MainActivity has started 600 ms later. The filter button shows only on the Popular page, and
     * going back to tab 0 leaves only that tab selected.
     */
    @Test
    fun launcherSplashOpensHomeWhoseTabsSwitchThePages() {
        // The package's launcher intent, so the splash opens with the action and category a device
        // launcher would send.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = start(SplashActivity::class.java, launch)
        idle(1000)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(600)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        // Opens home from the exact intent the splash started, as the system would.
        val main = start(MainActivity::class.java, next).also { idle() }
        assertEquals(listOf(PopularFragment::class.java, HomeTabsFragment::class.java, DraftsTabsFragment::class.java),
            main.pagerAdapter!!.fragments!!.map { it.javaClass })
        val b = main.binding
        assertEquals(View.VISIBLE, b.filterButton.visibility)
        tap(b.tabs[1])
        assertEquals(1, b.viewPager.currentItem)
        assertEquals(View.GONE, b.filterButton.visibility)
        tap(b.tabs[2])
        assertEquals(2, b.viewPager.currentItem)
        assertEquals(View.VISIBLE, b.tabHeaderView.visibility)
        tap(b.tabs[0])
        assertEquals(0, b.viewPager.currentItem)
        assertTrue(b.tabs[0].isSelected && !b.tabs[2].isSelected)
        assertEquals(View.VISIBLE, b.filterButton.visibility)
    }

    @Test
    fun splashBackAsksAndContinueStillOpensHome() {
        // The splash can also open with no intent at all.
        val splash = start(SplashActivity::class.java, null)
        // After back, 2000 ms passes with no launch, which is longer than the normal splash delay.
        // The dialog's negative button is what resumes the launch of home.
        @Suppress("DEPRECATION") splash.onBackPressed()
        idle(2000)
        assertNull(shadowOf(splash).nextStartedActivity)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /**
     * StartupCache holds "Posts" and "Stories", and the category page shows one tab per name in
     * that order. The child page for the first category lists that category's three packs as drawn
     * rows.
     */
    @Test
    fun categoriesTabHasATabPerCategoryAndItsPacksAsCards() {
        val main = home()
        tap(main.binding.tabs[1])
        val tabsPage = main.page(1) as HomeTabsFragment
        val categories = StartupCache.categories
        assertEquals(listOf("Posts", "Stories"), categories.map { it.name })
        val tabLayout = tabsPage.binding2!!.d as TabLayout
        assertEquals(categories.map { it.name }, (0 until tabLayout.tabCount).map { tabLayout.getTabAt(it)!!.text.toString() })
        idle()
        // Child pages are matched by their index field against the category id.
        val first = tabsPage.childFragmentManager.fragments.filterIsInstance<SubCategoryFragment>().first { it.index == categories[0].id }
        val packs = first.adapter!!.subCategories
        assertEquals(3, packs.size)
        assertTrue(packs.all { it.category_id == categories[0].id })
        assertTrue(first.recyclerView!!.childCount > 0)
    }

    /**
     * A row clicked after notifyDataSetChanged but before the next layout starts nothing. After a
     * fresh layout, the row at position 0 opens its pack, here "Sale".
     */
    @Test
    fun aPackTappedWhileItsListRebindsIsIgnoredThenOpensOnceLaidOut() {
        home()
        val posts = StartupCache.categories[0]
        // The intent carries the first cached category with its subcategories copied into a new
        // list.
        val a = start(PackListActivity::class.java, Intent(app, PackListActivity::class.java).putExtra("cat_name", posts.name)
            .putExtra("cat_model", Category.Data(posts.id, posts.name, ArrayList(posts.subcategories!!))))
        val list = a.findCachedView<RecyclerView>(R.id.rvPack)
        // Lays the list out at 1080×2000 each call, so position 0 has a current holder, and
        // returns that holder's row view.
        fun row() = list.run { measure(exactly(1080), exactly(2000)); layout(0, 0, 1080, 2000); findViewHolderForAdapterPosition(0)!!.itemView }
        val row = row()
        a.adapter.notifyDataSetChanged() // as a purchase broadcast does; the row's position is unknown until the next layout
        row.performClick()
        // peek does not consume, so the later nextStartedActivity still sees only starts made
        // after this point.
        assertNull(shadowOf(a).peekNextStartedActivity())
        row().performClick()
        assertEquals("Sale", shadowOf(a).nextStartedActivity.getStringExtra("sub_cat_name"))
    }

    /**
     * With the cache emptied and a saved response of zero categories, the category page still
     * opens and shows no tabs.
     */
    @Test
    fun categoriesTabWithNoSavedCategoriesOpensEmpty() {
        StartupCache.categories = emptyList()
        PrefsStore(app).putString("HOMESCREEN_CALL", """{"count":0,"data":[]}""") // saved by an earlier run
        val main = home()
        tap(main.binding.tabs[1])
        val tabsPage = main.page(1) as HomeTabsFragment
        assertEquals(1, main.binding.viewPager.currentItem)
        assertEquals(0, (tabsPage.binding2!!.d as TabLayout).tabCount)
    }

    /**
     * Six shipped templates are listed. Filter choices add up across apply calls. Ratio 9:16
     * leaves 2 templates. Adding frames 1 leaves 1 (9:16, 1 frame, 1 photo). Adding photos 3
     * leaves 0, and the empty view shows. Clear restores the full list, deselects the filter
     * button and stores an empty ratio id.
     */
    @Test
    fun popularListsTheShippedTemplatesAndTheFilterNarrowsAndResetRestoresIt() {
        val main = home()
        val popular = main.page(0) as PopularFragment
        assertEquals(6, popular.templateList.size)
        assertEquals(6, popular.binding!!.rvPopular.adapter!!.itemCount)
        // Group 0 holds ratios, 1 frame counts and 2 photo counts, matching the Triple checked
        // below. A value missing from the group gives index -1, so the holder lookup fails the
        // test.
        fun choose(group: Int, value: String) {
            val rows = popular.filterBinding!!.list as RecyclerView
            // Lays out the dialog's window so the outer group list and each group's inner list
            // have holders.
            popular.filterDialog!!.window!!.decorView.run { measure(exactly(480), exactly(800)); layout(0, 0, 480, 800) }
            val holder = rows.findViewHolderForAdapterPosition(group) as ApiFilterAdapter.FilterDataHolder
            val at = holder.items.indexOfFirst { it.name == value }
            holder.list.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        }
        // The groups are checked on every opening and never shrink after narrowing, so they are
        // built from all templates, not from the filtered list. The footer closes the dialog and
        // shows the apply and clear bar; the choices take effect only once txtApply is tapped.
        fun apply(vararg choice: Pair<Int, String>) {
            idle()
            tap(main.binding.filterButton)
            assertTrue(popular.filterDialog!!.isShowing)
            assertEquals(listOf(listOf("16:9", "1:1", "4:5", "9:16"), listOf("1", "2", "3"), listOf("0", "1", "2", "3")),
                popular.filterGroups.map { g -> g.list.map { it.name } })
            choice.forEach { (g, v) -> choose(g, v) }
            tap(popular.filterBinding!!.footer)
            assertFalse(popular.filterDialog!!.isShowing)
            val b = popular.binding!!
            assertEquals(View.VISIBLE, b.filterLayout.visibility)
            // Lays out the page root at 480×800 so the widths and edges read next are real.
            b.root.run { measure(exactly(480), exactly(800)); layout(0, 0, 480, 800) }
            assertEquals(listOf(app.getString(R.string.btn_apply), app.getString(R.string.btn_clear)), listOf(b.txtApply, b.txtClear).map { it.text.toString() })
            assertTrue(b.txtApply.width > 0 && b.txtApply.right <= b.txtClear.left && b.rvPopular.top >= b.filterLayout.bottom) // the bar above the list
            tap(b.txtApply)
        }
        apply(0 to "9:16")
        assertEquals(listOf("9:16", "9:16"), popular.templateList.map { it.ratio })
        assertTrue(main.binding.filterButton.isSelected)
        apply(1 to "1")
        assertEquals(listOf(Triple("9:16", "1", "1")), popular.templateList.map { Triple(it.ratio, it.frames, it.photos) })
        apply(2 to "3")
        assertEquals(0, popular.templateList.size)
        assertEquals(View.VISIBLE, popular.binding!!.emptyView.visibility)
        tap(popular.binding!!.txtClear)
        // Clearing brings back an equal list: same templates, same order.
        assertEquals(popular.allTemplates, popular.templateList)
        assertFalse(main.binding.filterButton.isSelected)
        assertEquals("", popular.storeUserData.getString("SELECTED_RATIO_ID"))
    }

    /**
     * Applying with no choice made keeps all six templates and leaves the filter button
     * unselected.
     */
    @Test
    fun applyWithNothingChosenLeavesTheListAsItIs() {
        val main = home()
        val popular = main.page(0) as PopularFragment
        tap(main.binding.filterButton)
        tap(popular.filterBinding!!.footer)
        tap(popular.binding!!.txtApply)
        assertEquals(6, popular.templateList.size)
        assertFalse(main.binding.filterButton.isSelected)
    }

    /**
     * With the first template's frame count set to "10", the frame group lists 1, 2, 3, 10. "10"
     * keeps its own entry even though it contains "1" and comes first in the list. It is placed
     * last, so values are ordered as numbers, not as text (where "10" would come before "2").
     */
    @Test
    fun filterListsAFrameCountThatAnEarlierOneContains() {
        val main = home()
        val popular = main.page(0) as PopularFragment
        popular.allTemplates[0].frames = "10" // listed before the template with one frame
        tap(main.binding.filterButton)
        assertEquals(listOf("1", "2", "3", "10"), popular.filterGroups[1].list.map { it.name })
    }

    /** My designs' two pages as drawn: each page's views on screen once its tab is chosen. */
    private fun myDesigns(main: MainActivity, check: (DraftsFragment?, FavoritesFragment?) -> Unit) {
        // Opens page 2 and checks the drafts page with a null favourites argument. It then selects
        // the second inner tab and checks favourites with null drafts, so each check uses ?.run to
        // test only the page it receives.
        tap(main.binding.tabs[2])
        drawn(main)
        val designs = main.page(2) as DraftsTabsFragment
        val pages = designs.pagerAdapter!!.fragments
        check(pages[0] as DraftsFragment, null)
        designs.binding!!.tabLayout.getTabAt(1)!!.select()
        drawn(main)
        check(null, pages[1] as FavoritesFragment)
    }
    /** Draws the screen frame by frame as a device does, so the pagers' scrolls run to their end. */
    private fun drawn(a: Activity) = repeat(10) { a.window.decorView.run { draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888))) }; idle(100) }
    /**
     * Passes only if the view and all its ancestors are visible and some part of it falls inside
     * the window, so a view scrolled out of a pager fails.
     */
    private fun shown(v: View) = assertTrue(v.isShown && v.getGlobalVisibleRect(android.graphics.Rect()))
    /**
     * Checks the adapter holds n rows, then scrolls to each one so its holder exists and checks
     * that it is on screen.
     */
    private fun shownItems(list: RecyclerView, n: Int) {
        assertEquals(n, list.adapter!!.itemCount)
        (0 until n).forEach { list.scrollToPosition(it); idle(); shown(list.findViewHolderForAdapterPosition(it)!!.itemView) }
    }

    /**
     * With nothing saved, drafts shows its empty layout under the designs page, and favourites
     * shows its empty text with the list gone. The inner tab titles read the same after a
     * language-change broadcast.
     */
    @Test
    fun myDesignsTabShowsDraftsAndFavouritesEmpty() {
        val main = home()
        val designs = main.page(2) as DraftsTabsFragment
        myDesigns(main) { drafts, favourites ->
            drafts?.run { shown(binding!!.emptyLayout); assertSame(designs, parentFragment) }
            favourites?.run { shown(binding!!.emptyText); assertEquals(View.GONE, binding!!.recyclerView.visibility) }
        }
        val tabs = designs.binding!!.tabLayout
        val titles = listOf(app.getString(R.string.title_my_designs), app.getString(R.string.title_favorites))
        assertEquals(titles, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        app.sendBroadcast(Intent(AppConstants.actionChangeLanguage))
        idle()
        assertEquals(titles, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun myDesignsListsTwoSavedDraftsAndTwoFavouritesOnScreen() {
        // The bundled template list's first two entries are saved as favourites with favorites_at
        // 1 and 2. Two drafts with an empty path list are also saved, so each page shows two rows.
        val list = org.json.JSONObject(app.resources.openRawResource(R.raw.popular_templates).bufferedReader().readText()).getJSONArray("data")
        for (i in 0..1) {
            com.prinoro.caro.db.TemplateTable().apply { templateName = "t$i"; json = list.getJSONObject(i).toString(); isFavorite = 1; favorites_at = i + 1L }.save()
            com.prinoro.caro.db.DraftTemplateTable().apply { pathList = "[]"; templateRatio = "1:1"; frames = "1" }.save()
        }
        myDesigns(home()) { drafts, favourites ->
            drafts?.run { assertEquals(View.GONE, binding!!.emptyLayout.visibility); shownItems(binding!!.recyclerView, 2) }
            favourites?.run { assertEquals(View.GONE, binding!!.emptyText.visibility); shownItems(binding!!.recyclerView, 2) }
        }
    }

    /**
     * Clearing the active network and broadcasting the change shows the no-internet snackbar. Once
     * the network is back, its action rebuilds the category pager (a new adapter instance) and
     * clears the snackbar reference.
     */
    @Test
    fun goingOfflineShowsTheSnackbarAndTryAgainOnlineReloadsTheCategories() {
        val main = home()
        tap(main.binding.tabs[1])
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val cm = shadowOf(manager)
        // The current network, kept so it can be restored before the action is pressed.
        @Suppress("DEPRECATION") val online = manager.activeNetworkInfo
        cm.setActiveNetworkInfo(null)
        @Suppress("DEPRECATION") app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        val bar = main.snackbar!!
        assertTrue(bar.isShown)
        assertEquals(app.getString(R.string.no_internet_connection),
            bar.view.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        cm.setActiveNetworkInfo(online)
        val tabsPage = main.page(1) as HomeTabsFragment
        val before = tabsPage.pagerAdapter
        bar.view.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        idle(2500)
        assertNotSame(before, tabsPage.pagerAdapter)
        assertNull(main.snackbar)
    }

    /**
     * While still offline, each press of the action brings the snackbar back, checked twice.
     */
    @Test
    fun tryAgainWhileStillOfflineShowsTheMessageAgain() {
        val main = home() // on the Popular page, where the app starts
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Called directly, not through a connectivity broadcast.
        main.onNoInternet()
        idle()
        repeat(2) {
            main.snackbar!!.view.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
            idle(2500)
            assertTrue(main.snackbar!!.isShown)
        }
    }

    /**
     * The network is never cleared here, so the broadcast finds it online and dismisses the
     * snackbar.
     */
    @Test
    fun backOnlineDismissesTheOfflineSnackbar() {
        val main = home()
        main.onNoInternet()
        idle()
        assertTrue(main.snackbar!!.isShown)
        @Suppress("DEPRECATION") app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertNull(main.snackbar)
    }

    /**
     * The create button opens the menu with its overlay. Its first item starts the editor with
     * blank_1X1, serverId "308" and isBlank true, and closes the menu.
     */
    @Test
    fun createMenusBlankCanvasOpensTheEditorOnBlank1x1() {
        val main = home()
        tap(main.binding.fabCreate)
        assertTrue(main.isMenuOpen)
        assertEquals(View.VISIBLE, main.binding.overlayView.visibility)
        tap(main.binding.firstMenuButton)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(WorkSpaceActivity::class.java.name, next.component!!.className)
        assertEquals("blank_1X1", next.getStringExtra("templateName"))
        assertEquals("308", next.getStringExtra("serverId"))
        assertTrue(next.getBooleanExtra("isBlank", false))
        assertFalse(main.isMenuOpen)
    }

    /**
     * The settings button starts SettingsActivity.
     */
    @Test
    fun settingsButtonOpensSettings() {
        val main = home()
        tap(main.binding.settingsButton)
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
