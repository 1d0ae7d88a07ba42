/*
 * Runs the template pack screen against a local stub backend. It covers the listing and its ratio
 * and frame filters, favouriting, opening free, paid and premium templates, and offline behaviour.
 * openPack builds TemplateListActivity from the extras the home screen sends, waits until the list
 * or the offline view appears, and lays the list out so that row holders exist. The database rows
 * and the shared preferences written by the screen are then checked directly. Each test gets a
 * fresh server and a cleared click stamp, and memory is trimmed afterwards so that no screen leaks
 * into the next test.
 */
package com.prinoro.caro.activity

import app.util.ImageUrls
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.TemplateAdapter
import app.util.AppUtils
import app.util.FileStorage
import com.prinoro.caro.R
import com.prinoro.caro.db.TemplateTable
import com.prinoro.caro.fragment.FavoritesFragment
import com.reactiveandroid.query.Select
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Templates of a pack: list and filter, favourites, opening a free/paid/premium template, offline. */
@RunWith(RobolectricTestRunner::class)
class TemplatesTest {
    private var server: HttpServer? = null
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun start() {
        server = backend.BackendServer.start(0)
        AppUtils.lastClickTime = 0 // the double-tap guard is static; Robolectric's clock restarts each test
    }
    @After fun stop() {
        server?.stop(0)
        app.onLowMemory() // drops the screens held in the static WeakContextRegistry, as later tests expect
    }

    private fun waitFor(what: () -> Boolean) {
        // Up to 400 tries, each sleeping 25 ms and running only the due looper tasks without
        // advancing its clock.
        repeat(400) { if (what()) return; Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(what())
    }

    /** The pack as the home screen's SubCategoryFragment opens it (ActionClickListener 3). */
    private fun openPack(id: Int, name: String, paid: Int = 0, pro: Int = 0): TemplateListActivity {
        val intent = Intent(app, TemplateListActivity::class.java).putExtra("sub_cat_id", id).putExtra("sub_cat_name", name)
            .putExtra("pack_paid", paid).putExtra("pack_pro", pro)
        val activity = Robolectric.buildActivity(TemplateListActivity::class.java, intent).setup().get()
        // Loading finishes either with templates in contentList or with the offline view shown.
        waitFor { activity.contentList.isNotEmpty() || activity.binding.offlineView.visibility == View.VISIBLE }
        // An explicit 1080×4000 layout makes the RecyclerView bind its rows, so holder() finds
        // position 0.
        activity.binding.recyclerView.measure(0, 0); activity.binding.recyclerView.layout(0, 0, 1080, 4000)
        return activity
    }

    /** Taps after the app's 350 ms double-tap window. */
    private fun tap(v: View) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); v.performClick() }

    private fun holder(a: TemplateListActivity) = a.binding.recyclerView.findViewHolderForAdapterPosition(0) as TemplateAdapter.TemplateViewHolder
    private fun row(name: String) = Select.from(TemplateTable::class.java).where("templateName = ?", name).fetchSingle()!!

    /** The Favourites tab's fragment inside the home screen. */
    private fun favourites(main: MainActivity): FavoritesFragment {
        shadowOf(Looper.getMainLooper()).idle()
        // Walks every child fragment manager recursively, because the Favourites fragment is
        // nested inside the home screen's pager.
        fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
            fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(main.supportFragmentManager).filterIsInstance<FavoritesFragment>().first()
    }

    @Test
    fun packListsItsTemplatesAndFiltersByRatio() {
        val a = openPack(101, "Sale")
        assertEquals(listOf("sale_square"), a.contentList.map { it.name })
        // A free pack shows no lock on its rows.
        assertEquals(View.GONE, holder(a).lock.visibility)
        a.binding.filterButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = a.listItemBinding!!
        sheet.footer.performClick() // nothing chosen: the sheet stays open
        assertTrue(a.filterDialog!!.isShowing)
        val groups = sheet.list as RecyclerView
        groups.measure(0, 0); groups.layout(0, 0, 1080, 2000)
        // The first group's values list; its first value is the 1:1 ratio, as the stored
        // preference confirms.
        val ratios = groups.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rvFilterGroupValues)
        ratios.measure(0, 0); ratios.layout(0, 0, 1080, 200)
        ratios.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        sheet.footer.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(a.filterDialog!!.isShowing)
        // Applying the filter stores the chosen ratio in the preferences and shows the filter
        // indicator.
        assertEquals("1:1", a.getPrefs().getString("SELECTED_RATIO_ID"))
        assertEquals(listOf("sale_square"), a.contentList.map { it.name })
        assertEquals(View.VISIBLE, a.binding.filterIndicator.visibility)
    }

    @Test
    fun filterMatchingNothingShowsTheEmptyTextAndClearFilterRestoresTheList() {
        val a = openPack(101, "Sale")
        a.binding.filterButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = a.listItemBinding!!
        // The sheet is measured at exactly 480 px wide, with an unspecified height, so the
        // side-by-side check sees a narrow screen.
        sheet.root.run { measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0); layout(0, 0, 480, measuredHeight) }
        assertTrue(sheet.subtitle.right <= (sheet.footer as View).left) // "Clear all" and the apply button side by side
        // The preference is set directly, and the apply button then filters the list with it.
        a.getPrefs().putString("SELECTED_FRAMES_NAME", "3") // a choice no template of the pack has
        sheet.footer.performClick()
        assertEquals(View.VISIBLE, a.binding.emptyView.visibility)
        assertTrue(a.contentList.isEmpty())
        // tap() and not performClick(), because the apply click came within the double-tap window.
        tap(a.binding.removeFilterView)
        assertEquals(View.GONE, a.binding.emptyView.visibility)
        assertEquals(listOf("sale_square"), a.contentList.map { it.name })
    }

    @Test
    fun heartTogglesTheRowAndTheFavouritesListShowsIt() {
        val a = openPack(101, "Sale")
        tap(holder(a).favoriteButton)
        // The heart writes isFavorite to the template's database row: 1 when on and 0 when off.
        assertEquals(1, row("sale_square").isFavorite)
        assertEquals(R.drawable.heart_active, shadowOf(holder(a).favoriteButton.drawable).createdFromResId)
        // A new home screen reads the favourites from the database, so it lists the template that
        // was just marked.
        val favourites = favourites(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        assertEquals(listOf("sale_square"), favourites.favorites.map { it.templateName })
        tap(holder(a).favoriteButton)
        assertEquals(0, row("sale_square").isFavorite)
        assertEquals(R.drawable.heart_inactive, shadowOf(holder(a).favoriteButton.drawable).createdFromResId)
        // The favourites list updates on the looper after the heart is turned off.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(favourites.favorites.isEmpty())
        assertEquals(View.VISIBLE, favourites.binding!!.emptyText.visibility)
    }

    @Test
    fun freeTemplateDownloadsItsFontAndZipAndOpensTheEditor() {
        val a = openPack(102, "Quotes")
        tap(holder(a).root)
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(WorkSpaceActivity::class.java.name, next.component!!.className)
        assertEquals("quote_portrait", next.getStringExtra("templateName"))
        // Pack 102's quote_portrait reaches the editor with isPortrait true.
        assertTrue(next.getBooleanExtra("isPortrait", false))
        assertTrue(File(FileStorage.getImagesDir(a), "quote_portrait").isDirectory)
        assertTrue(File(FileStorage.findFontFile(a, "CaroSample")).isFile)
        // The unpacked template must resolve, after canonicalization, to a path inside the app's
        // data directory.
        assertTrue(File(FileStorage.getImagesDir(a), "quote_portrait").canonicalPath.startsWith(app.filesDir.parentFile!!.canonicalPath))
        // The download stores the backend id "2" on the template row.
        assertEquals("2", row("quote_portrait").serverId)
    }

    @Test
    fun popularTemplateOfTheShippedListDownloadsFromTheBackendAndOpens() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The popular list is the first fragment of the home screen's pager.
        val popular = main.pagerAdapter!!.fragments!![0] as com.prinoro.caro.fragment.PopularFragment
        val list = popular.binding!!.rvPopular
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Preview images come from the Retrofit base URL plus the template's preview path.
        assertEquals(com.prinoro.caro.api.RetrofitHelper.baseUrl() + "uploads/templates/preview/sale_square.webp",
            ImageUrls.getPreviewImageUrl(popular.templateList[0]))
        tap((list.findViewHolderForAdapterPosition(0) as app.ui.ContentAdapter.ContentViewHolder).binding.rootLayout)
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals("sale_square", shadowOf(main).nextStartedActivity.getStringExtra("templateName"))
        assertTrue(File(FileStorage.getImagesDir(main), "sale_square").isDirectory)
    }

    @Test
    fun paidPackTemplateStaysLockedUntilTheRewardedAdIsWatched() {
        val a = openPack(103, "Birthday", paid = 1)
        assertEquals(View.VISIBLE, holder(a).lock.visibility)
        tap(holder(a).root)
        shadowOf(Looper.getMainLooper()).idle()
        // An unpaid user gets the download_media prompt and not the editor.
        assertNull(shadowOf(a).peekNextStartedActivity()) // an unpaid user is not let in
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(a.getString(R.string.download_media), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // Accepting the prompt leads to the template opening in the editor.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals("birthday_story", shadowOf(a).nextStartedActivity.getStringExtra("templateName"))
    }

    @Test
    fun premiumUserOpensAPaidPackTemplateWithoutTheAd() {
        // The premium flag is static, so the finally block turns it off again for the tests that
        // follow.
        com.telriro.premiumhelper.PremiumHelper.a().h.premium = true
        try {
            val a = openPack(103, "Birthday", paid = 1)
            assertEquals(View.GONE, holder(a).lock.visibility)
            tap(holder(a).root)
            // A premium user gets no unlock AlertDialog.
            assertFalse(ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog) // no unlock prompt
            waitFor { shadowOf(a).peekNextStartedActivity() != null }
            assertEquals(WorkSpaceActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        } finally {
            com.telriro.premiumhelper.PremiumHelper.a().h.premium = false
        }
    }

    @Test
    fun paidFavouriteOpensOnlyAfterTheRewardedAd() {
        // Favourites a template from paid pack 103 so that it appears in the home screen's
        // Favourites tab.
        tap(holder(openPack(103, "Birthday", paid = 1)).favoriteButton)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = favourites(main).binding!!.recyclerView
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val row = list.findViewHolderForAdapterPosition(0) as app.ui.TemplateAdapter3.ItemViewHolder
        assertEquals(View.VISIBLE, row.binding.prevImage.visibility) // the paid label
        tap(row.binding.rootLayout)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(main).peekNextStartedActivity())
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // From favourites the prompt uses unlock_msg, not the pack screen's download_media.
        assertEquals(main.getString(R.string.unlock_msg), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals("birthday_story", shadowOf(main).nextStartedActivity.getStringExtra("templateName"))
    }

    @Test
    fun offlineShowsTheOfflineViewAndTheSnackbar() {
        // With the server stopped before the pack opens, the offline view and a snackbar are
        // shown.
        server!!.stop(0); server = null
        val a = openPack(101, "Sale")
        assertEquals(View.VISIBLE, a.binding.offlineView.visibility)
        assertNotNull(a.snackbar)
        server = backend.BackendServer.start(0)
        val b = openPack(101, "Sale")
        // The network is removed only after the list has loaded, so tapping a template shows the
        // snackbar and opens nothing.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        tap(holder(b).root)
        assertTrue(b.snackbar!!.isShownOrQueued)
        assertNull(shadowOf(b).peekNextStartedActivity())
    }
}
