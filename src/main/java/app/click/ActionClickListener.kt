/*
 * Handles a click in one of several lists, and the integer kind fixed when the listener is built
 * decides which. The kinds cover saving a palette row and moving it up, selecting a filter
 * thumbnail, passing a template or subcategory position to its fragment, and toggling a template's
 * favorite row in the database. Each constructor stores a position and two untyped slots, source
 * and target, whose roles change with the kind. onClick casts those slots back to the adapter,
 * holder or model that the chosen branch expects.
 */
package app.click

import android.content.Intent
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.PaletteAdapter2
import app.ui.SubcategoryAdapter
import app.ui.TemplateAdapter
import app.ui.TemplateAdapter3
import app.util.AppConstants
import app.util.AppUtils
import app.util.PrefsStore
import com.google.android.material.snackbar.Snackbar
import com.reactiveandroid.query.Select
import com.prinoro.caro.R
import com.prinoro.caro.activity.MainActivity
import com.prinoro.caro.activity.TemplateListActivity
import com.prinoro.caro.db.PaletteTable
import com.prinoro.caro.db.TemplateTable
import com.prinoro.caro.fragment.SubCategoryFragment
import com.prinoro.caro.model.FilterItem
import com.prinoro.caro.views.CustomEditText
import java.util.Calendar

class ActionClickListener : View.OnClickListener {
    /**
     * Position captured when the listener is built; kinds 2 and 3 check the holder's live
     * adapterPosition against -1 but still act on this stored value.
     */
    val position: Int
    /**
     * Picks the branch in onClick: 0 thumbnail, 1 palette save and move up, 2 template fragment, 3
     * subcategory, and any other value (4 from the favorite constructor) the favorite toggle.
     */
    val kind: Int
    /**
     * For kinds 1 to 3 this is the adapter and target the view holder; the favorite constructor
     * swaps them, and kind 0 keeps the FilterItem here.
     */
    val source: Any?
    val target: Any?

    constructor(
        position: Int,
        kind: Int,
        adapter: RecyclerView.Adapter<*>?,
        viewHolder: RecyclerView.ViewHolder?
    ) {
        this.kind = kind
        this.position = position
        source = adapter
        target = viewHolder
    }

    /**
     * Thumbnail constructor, with kind fixed at 0.
     */
    constructor(position: Int, thumbnailAdapter: ThumbnailAdapter?, filterItem: FilterItem?) {
        kind = 0
        this.position = position
        source = filterItem
        target = thumbnailAdapter
    }

    /**
     * Favorite constructor, with kind fixed at 4, which onClick handles in its else branch.
     */
    constructor(templateAdapter: TemplateAdapter?, position: Int, viewHolder: RecyclerView.ViewHolder?) {
        kind = 4
        this.position = position
        source = viewHolder
        target = templateAdapter
    }

    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val viewHolder = target as RecyclerView.ViewHolder?
                val paletteAdapter = source as PaletteAdapter2
                val adapterPosition = position
                try {
                    // Debounce through the shared AppUtils.lastClickTime: last accepted at 10000
                    // ms and now 10200 ms gives 200 < 350, so the click is ignored; the timestamp
                    // moves only on accepted clicks.
                    if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350) {
                        AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                        (viewHolder as PaletteAdapter2.PaletteViewHolder).hideKeyboard()
                        // The row id and the trimmed name text are read before saving; a position
                        // outside pendingItems throws and is swallowed by the catch below.
                        val id = (paletteAdapter.pendingItems[adapterPosition] as PaletteTable).id
                        val substring =
                            (viewHolder.binding.nameInput as CustomEditText).text.toString().trim()
                        paletteAdapter.savePalette(false, substring, adapterPosition, id)
                        // In editing mode the click only ends editing; otherwise an attached host
                        // moves this row up.
                        if (paletteAdapter.isEditing) {
                            paletteAdapter.resetEditState()
                        } else {
                            val host = paletteAdapter.host
                            if (host != null) {
                                (paletteAdapter.pendingItems[adapterPosition] as PaletteTable).id
                                host.moveUp(adapterPosition)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            0 -> {
                val thumbnailAdapter = target as ThumbnailAdapter
                val filterItem = source as FilterItem
                val adapterPosition2 = position
                if (adapterPosition2 != -1) {
                    thumbnailAdapter.setSelectedFilter(filterItem.filterName)
                    // scroller is force-unwrapped, so an adapter without one throws here, and this
                    // branch has no catch.
                    thumbnailAdapter.scroller!!.scrollToItem(adapterPosition2)
                    thumbnailAdapter.selectItem(adapterPosition2)
                }
            }

            2 -> {
                val viewHolder = target as RecyclerView.ViewHolder?
                val templateAdapter3 = source as TemplateAdapter3
                if ((viewHolder as TemplateAdapter3.ItemViewHolder).adapterPosition != -1) {
                    val fragment = templateAdapter3.fragment
                    if (fragment != null) {
                        fragment.onPosition(position)
                    }
                }
            }

            3 -> {
                val viewHolder = target as RecyclerView.ViewHolder?
                val subcategoryAdapter = source as SubcategoryAdapter
                if ((viewHolder as SubcategoryAdapter.SubcategoryViewHolder).adapterPosition != -1) {
                    val clickListener = subcategoryAdapter.itemClickListener
                    if (clickListener != null) {
                        // Assumes the listener's fragment is a SubCategoryFragment; a null
                        // subcategory list or entry ends the click silently.
                        val fragment = clickListener.fragment as SubCategoryFragment
                        val subcategories = fragment.subcategories
                        if (subcategories != null) {
                            val subcategory = subcategories[position]
                            if (subcategory != null) {
                                val activity = fragment.activity
                                // When c_2.c() returns false, c_2.a_2.a runs with the activity
                                // before the list screen starts.
                                if (!com.telriro.premiumhelper.c_2.c()) {
                                    com.telriro.premiumhelper.c_2.a_2.a(activity)
                                }
                                // The list screen receives the subcategory's id, name, paid and
                                // pro values, using a context taken from the fragment's activity
                                // cast to MainActivity.
                                fragment.startActivity(
                                    Intent(
                                        (fragment.activity as MainActivity).applicationContext,
                                        TemplateListActivity::class.java
                                    ).putExtra("sub_cat_id", subcategory.id)
                                        .putExtra("sub_cat_name", subcategory.name)
                                        .putExtra("pack_paid", subcategory.paid)
                                        .putExtra("pack_pro", subcategory.pro)
                                )
                            }
                        }
                    }
                }
            }

            else -> {
                val viewHolder = source as RecyclerView.ViewHolder?
                val templateAdapter = target as TemplateAdapter
                val adapterPosition3 = position
                try {
                    // Runs only when isClickAllowed is true; any exception in this branch is
                    // printed and the click is dropped.
                    if (AppUtils.UiUtils.isClickAllowed) {
                        val name: String = templateAdapter.contents.get(adapterPosition3).name
                        var templateTable: TemplateTable? = null
                        // A query failure is treated like no row found, so a new row gets built.
                        templateTable = try {
                            Select.from(TemplateTable::class.java)
                                .where("templateName = ?", name).fetchSingle()
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                            null
                        }
                        // An existing row flips its favorite flag: 1 becomes 0, and any other
                        // value becomes 1.
                        if (templateTable != null) {
                            templateTable.isFavorite =
                                if (templateTable.isFavorite != 1) 1 else 0
                        } else {
                            // A new row is built from the item at this position and marked
                            // favorite; the created and updated times are the current milliseconds
                            // as strings.
                            templateTable = TemplateTable()
                            templateTable.templateName =
                                templateAdapter.contents[adapterPosition3].name
                            templateTable.subCategoryId = templateAdapter.pageType.toString()
                            templateTable.subCategoryName = templateAdapter.subCategoryName
                            templateTable.new_created_at =
                                Calendar.getInstance().getTimeInMillis().toString()
                            templateTable.setUpdateAvailable(0)
                            templateTable.server_updated_at =
                                templateAdapter.contents[adapterPosition3].updated_at
                            templateTable.updated_at =
                                Calendar.getInstance().getTimeInMillis().toString()
                            templateTable.serverId =
                                templateAdapter.contents[adapterPosition3].id.toString()
                            templateTable.pro = templateAdapter.spanCount
                            templateTable.paid = templateAdapter.viewMode
                            templateTable.lock = templateAdapter.contents[adapterPosition3].lock
                            // portrait is 1 only when the original preview is taller than wide,
                            // e.g. 1080x1920 gives 1 and a square gives 0; a null preview_image
                            // throws.
                            templateTable.portrait =
                                (if (templateAdapter.contents[adapterPosition3].preview_image!!.files.original.height > templateAdapter.contents[adapterPosition3].preview_image!!.files.original.width) 1 else 0)
                            val gson = AppUtils.UiUtils.createGson()
                            templateTable.json = gson.toJson(templateAdapter.contents[adapterPosition3])
                            templateTable.isFavorite = 1
                        }
                        // favorites_at is stamped on every toggle, unfavoriting included, and save
                        // stores both new and existing rows.
                        templateTable.favorites_at = System.currentTimeMillis()
                        templateTable.save()
                        if (templateTable.isFavorite == 1) {
                            (viewHolder as TemplateAdapter.TemplateViewHolder).favoriteButton.setImageResource(R.drawable.heart_active)
                            val prefsStore: PrefsStore = templateAdapter.preferences
                            val firstRun = AppConstants.isFirstRun
                            // putInt takes the value first and the key second. If the stored count
                            // was 0, it becomes 1 and the snackbar shows; from 2 onward it does
                            // not.
                            prefsStore.putInt(
                                templateAdapter.preferences.getInt("FAV_CLICK") + 1,
                                "FAV_CLICK"
                            )
                            if (templateAdapter.preferences.getInt("FAV_CLICK") < 2) {
                                val mainLayout = templateAdapter.mainLayout
                                val message =
                                    templateAdapter.activity.getString(R.string.lang_added_to_favorites)
                                try {
                                    // -1 is Snackbar.LENGTH_SHORT; a snackbar failure is caught,
                                    // so the broadcast below is still sent.
                                    Snackbar.make(mainLayout, message, -1).show()
                                } catch (e3: Exception) {
                                    e3.printStackTrace()
                                }
                            }
                        } else {
                            (viewHolder as TemplateAdapter.TemplateViewHolder).favoriteButton.setImageResource(R.drawable.heart_inactive)
                        }
                        val intent = Intent()
                        val firstRun = AppConstants.isFirstRun
                        // Sent after both favoriting and unfavoriting, so any receiver of this
                        // action hears about every toggle.
                        intent.setAction("ACTION_RELOAD_FAVORITES")
                        templateAdapter.activity.sendBroadcast(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
