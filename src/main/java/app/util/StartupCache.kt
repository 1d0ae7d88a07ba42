/*
 * Loads bundled JSON from res/raw, parses it with the app's Gson and keeps the results in
 * process-wide fields. The sub-category and category loaders also copy the raw JSON into
 * preferences. Fields keep their defaults until a loader assigns them.
 */
package app.util

import android.content.Context
import app.util.AppUtils.UiUtils
import app.util.PrefsStore as SharedPrefsStore
import com.prinoro.caro.R
import com.prinoro.caro.model.AllCoverResponse
import com.prinoro.caro.model.Category
import com.prinoro.caro.model.Content
import com.prinoro.caro.model.DataBean
import com.prinoro.caro.model.Fonts
import com.prinoro.caro.model.SubCatItem
import com.prinoro.caro.model.SubCategoriesResponse
import java.util.LinkedList

/**
 * Cache for data read from res/raw resources.
 */
object StartupCache {

    var subCategoriesResponse: SubCategoriesResponse? = null

    var categories: List<Category.Data> = emptyList()

    val subCategoryContentMap: HashMap<Int, LinkedList<Content.Data>> = hashMapOf()

    val pictureEffects: HashMap<Int, ArrayList<DataBean>> = hashMapOf()

    /** Covers (R.raw.new_covers) by the id of each element category they are listed under. */
    val dataBeansByCategory: HashMap<Int, ArrayList<DataBean>> = hashMapOf()

    var subCategories: List<SubCatItem.Data> = emptyList()

    val pictureEffectsResponse: HashMap<Int, AllCoverResponse> = hashMapOf()

    /**
     * Reads all bytes from a res/raw resource ID as a UTF-8 string.
     */
    fun readRawResource(context: Context, resId: Int): String {
        return context.resources.openRawResource(resId)
            .bufferedReader().use { it.readText() }
    }

    fun readFonts(context: Context): Fonts {
        // raw JSON of the font list
        val raw = context.resources.openRawResource(R.raw.font_list)
            .bufferedReader().use { it.readText() }
        return raw.let { UiUtils.createGson().fromJson(it, Fonts::class.java) }
    }

    fun loadSubCategories(context: Context): List<SubCatItem.Data> {
        // Parses only while subCategories is empty; on such a call it also stores the sub-category
        // JSON and the four resource files in preferences. Index 2, background_resources_12, is
        // stored under RESPONSE_BACKGORUND_RESOURCES12.
        if (subCategories.isEmpty()) {
            val json = readRawResource(context, R.raw.background_subcategories)
            val prefs = SharedPrefsStore(context)
            prefs.putString("RESPONSE_BACKGORUND_SUBCATEGORY", json)
            val rawFiles = listOf(R.raw.background_resources_10, R.raw.background_resources_11, R.raw.background_resources_12, R.raw.background_resources_13)
            rawFiles.forEachIndexed { index, resId ->
                // resource keys are numbered from 10
                prefs.putString("RESPONSE_BACKGORUND_RESOURCES" + (index + 10), readRawResource(context, resId))
            }
            subCategories = UiUtils.createGson().fromJson(json, SubCatItem.Response::class.java).data
        }
        return subCategories
    }

    fun loadCategories(context: Context) {
        val prefs = SharedPrefsStore(context)
        val isFirstRun = AppConstants.isFirstRun
        val cached = prefs.getString("HOMESCREEN_CALL")
        // If the home-screen JSON is already in preferences, the method returns at once without
        // parsing. In that case categories is left as it was, which is empty in a fresh process.
        if (!cached.isNullOrBlank()) {
            return
        }
        // raw JSON of the home screen categories
        val json = context.resources.openRawResource(R.raw.home_categories)
            .bufferedReader().use { it.readText() }
        val cat = UiUtils.createGson().fromJson(json, Category::class.java)
        // The item count and the raw JSON are stored before categories is assigned, so later calls
        // find HOMESCREEN_CALL and take the early return.
        prefs.putInt(cat.count, "HOMESCREEN_CALL_COUNT")
        prefs.putString("HOMESCREEN_CALL", json)
        categories = cat.data
    }
}
