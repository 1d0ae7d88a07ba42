/*
 * Handles clicks for four kinds of list rows, choosing the behaviour by the type code set at
 * construction. The general constructor stores the holder in ctx and the adapter in sourceAdapter.
 * The ContentAdapter constructor stores them the other way round and fixes the type at 2, so each
 * branch of onClick casts the two fields to match the constructor that built it. Types 0 and 1
 * ignore clicks within 350 ms of the last accepted one, each using its own shared timestamp, while
 * type 2 asks AppUtils.UiUtils.isClickAllowed. Types 1 and 2 catch and print exceptions; type 0
 * and the delayed action do not.
 */
package app.ui

import android.content.Intent
import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConstants
import app.util.AppUtils
import app.util.PrefsStore
import com.google.android.material.snackbar.Snackbar
import com.reactiveandroid.query.Select
import com.prinoro.caro.R
import com.prinoro.caro.base.App
import com.prinoro.caro.db.PaletteTable
import com.prinoro.caro.db.TemplateTable
import com.prinoro.caro.views.CustomEditText
import java.util.Calendar

/**
 * Click listener shared by several adapters.
 * Types: 0     = BottomPanelAdapter item icon toggle
 *        1     = PaletteAdapter2 color edit
 *        2     = ContentAdapter favorite toggle
 *        other = ListItemAdapter delayed item action
 */
class ClickHandler : View.OnClickListener {

    private val type: Int
    private val position: Int
    private val sourceAdapter: Any?
    private val ctx: Any?

    constructor(lastPosition: Int, mAction: Int, adapter: RecyclerView.Adapter<*>, holder: RecyclerView.ViewHolder) {
        // The position is captured here, so a listener attached during a bind keeps acting on that
        // position until the row is bound again.
        this.type = mAction
        ctx = holder
        sourceAdapter = adapter
        position = lastPosition
    }

    // ContentAdapter constructor
    constructor(
        adapter: ContentAdapter,
        position: Int,
        component: RecyclerView.ViewHolder?
    ) {
        // ctx and sourceAdapter swap roles here: ctx is the adapter and sourceAdapter the holder.
        // If the holder is null, the icon update throws after the row is already saved; the catch
        // prints it and the broadcast is skipped.
        this.type = 2
        ctx = adapter
        sourceAdapter = component
        this.position = position
    }

    override fun onClick(view: View) {
        val localType = type
        val localPosition = position
        val localSourceAdapter = sourceAdapter
        val localCtx = ctx

        when (localType) {
            0 -> {
                // BottomPanelAdapter icon toggle
                val target = localCtx as BottomPanelAdapter.BottomPanelViewHolder
                val adapter = localSourceAdapter as BottomPanelAdapter

                // Prevent rapid multiple clicks
                val currentTime = SystemClock.elapsedRealtime()
                // Clicks at 1000 ms and 1200 ms are 200 ms apart, so the second returns without
                // touching the timestamp. A third click at 1400 ms is 400 ms after the first and
                // goes through.
                if (currentTime - AppConstants.lastUpdateTime < 350L) return
                AppConstants.lastUpdateTime = currentTime

                // Only toggle if button is enabled
                if ((target.binding.cardView as AppCompatImageView).isEnabled) {
                    // The listener must be set before the first enabled click; a null one throws
                    // here and, with no catch in this branch, escapes onClick. It runs before
                    // selectItem, so it still sees the previous selectedPosition.
                    adapter.itemClickListener!!.onItemClick(null, view, localPosition, localPosition.toLong())
                    adapter.selectItem(localPosition)

                    // Cycle the item's icon through its three states
                    val currentIcon = adapter.items[localPosition].resId
                    // The icons cycle book, then unbook, then group_554, then back to book; any
                    // other icon is left as it is. notifyItemChanged then rebinds this row on top
                    // of the full refresh that selectItem already asked for.
                    when (currentIcon) {
                        R.drawable.ic_baseline_menu_book_24 -> {
                            adapter.items[localPosition].resId = R.drawable.ic_baseline_menu_unbook_24

                        }
                        R.drawable.ic_baseline_menu_unbook_24 -> {
                            adapter.items[localPosition].resId = R.drawable.ic_group_554

                        }
                        R.drawable.ic_group_554 -> {
                            adapter.items[localPosition].resId = R.drawable.ic_baseline_menu_book_24

                        }
                    }

                    adapter.notifyItemChanged(localPosition)
                }
            }

            1 -> {
                // PaletteAdapter2 color edit
                val holder = localCtx as RecyclerView.ViewHolder
                val adapter = localSourceAdapter as PaletteAdapter2
                try {
                    // Prevent rapid multiple clicks
                    val currentTime = SystemClock.elapsedRealtime()
                    // Uses AppUtils.lastClickTime, separate from the type 0 timestamp, and stamps
                    // it before the work runs. An attempt that fails further down still blocks
                    // clicks for 350 ms.
                    if (currentTime - AppUtils.lastClickTime < 350L) return
                    AppUtils.lastClickTime = currentTime

                    (holder as PaletteAdapter2.PaletteViewHolder).hideKeyboard()

                    // The pending entry must be a PaletteTable. Its id is used both to save the
                    // trimmed name from the edit field and as both id arguments to
                    // toggleSelection.
                    val id: Long = (adapter.pendingItems[localPosition] as PaletteTable).id

                    adapter.savePalette(
                        false,
                        (holder.binding.nameInput as CustomEditText).text.toString().trim(), localPosition, id
                    )

                    adapter.toggleSelection(id, id, holder.colorAdapter)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            2 -> {
                // ContentAdapter favorite toggle
                val adapter = localCtx as ContentAdapter
                val mainActivity = adapter.activity
                val sharedPrefs: PrefsStore = adapter.prefs
                val items = adapter.contents
                val holder = localSourceAdapter as RecyclerView.ViewHolder?
                try {
                    // When clicks are not allowed, this returns before any lookup or change.
                    if (!AppUtils.UiUtils.isClickAllowed) return

                    val mName = items[localPosition].name
                    var objectTemplate: TemplateTable? = null


                    // A failed lookup is printed and treated like no match, so a new favourite row
                    // is built instead.
                    try {
                        objectTemplate = Select.from(TemplateTable::class.java)
                            .where("templateName=?", mName)
                            .fetchSingle()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (objectTemplate != null) {
                        // Flips an existing row: 1 becomes 0, and any other value becomes 1.
                        objectTemplate.isFavorite = if (objectTemplate.isFavorite == 1) 0 else 1
                    } else {
                        // With no saved row, one is built from the list item and marked favourite.
                        // The !! on subcategories and preview_image throws when either is null,
                        // and the outer catch then skips the save.
                        objectTemplate = TemplateTable()

                        objectTemplate.templateName = items[localPosition].name


                        objectTemplate.subCategoryId = items[localPosition].subcategories!!.id.toString()


                        objectTemplate.subCategoryName = items[localPosition].subcategories!!.name.toString()


                        objectTemplate.new_created_at = Calendar.getInstance().timeInMillis.toString()

                        objectTemplate.updateAvailable = 0


                        objectTemplate.server_updated_at = items[localPosition].updated_at.toString()


                        objectTemplate.updated_at = Calendar.getInstance().timeInMillis.toString()


                        objectTemplate.serverId = items[localPosition].id.toString()


                        objectTemplate.paid = items[localPosition].subcategories!!.paid
                        objectTemplate.pro = items[localPosition].subcategories!!.pro

                        objectTemplate.lock = items[localPosition].lock


                        // Portrait is 1 only when the original preview is taller than it is wide:
                        // 1080×1920 gives 1, while 1920×1080 or a square gives 0.
                        objectTemplate.portrait =
                            if (items[localPosition].preview_image!!.files.original.height > items[localPosition].preview_image!!.files.original.width
                            ) 1 else 0

                        val json = AppUtils.createGson().toJson(items[localPosition])
                        objectTemplate.json = json
                        objectTemplate.isFavorite = 1

                    }

                    // favorites_at is stamped on every toggle, including unfavouriting, and the
                    // row is saved before the icon changes.
                    objectTemplate.favorites_at = System.currentTimeMillis()
                    objectTemplate.save()


                    if (objectTemplate.isFavorite == 1) {
                        (holder as ContentAdapter.ContentViewHolder).binding.nextImage.setImageResource(R.drawable.ic_baseline_star_24)
                        val f = AppConstants.isFirstRun
                        // putInt takes the value before the key, and the count grows on each
                        // favourite. The hint Snackbar shows while the new count is below 2, so if
                        // the count starts at 0, only the first favourite shows it. The duration
                        // -1 is Snackbar.LENGTH_SHORT.
                        sharedPrefs.putInt(sharedPrefs.getInt("FAV_CLICK") + 1, "FAV_CLICK")
                        if (sharedPrefs.getInt("FAV_CLICK") < 2) {
                            val rootLayout = adapter.mainLayout
                            val text = App
                                .getInstance()
                                .appContext!!
                                .getString(R.string.fav_anim_text)
                            try {
                                Snackbar.make(
                                    rootLayout,
                                    text,
                                    -1
                                ).show()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        (holder as ContentAdapter.ContentViewHolder).binding.nextImage.setImageResource(R.drawable.ic_select_star)
                    }

                    // The reload broadcast goes out before reloadFavorites is set. If the activity
                    // is null, !! throws and both are skipped.
                    val intent = Intent()
                    val f = AppConstants.isFirstRun
                    intent.action = "ACTION_RELOAD_FAVORITES"
                    mainActivity!!.sendBroadcast(intent)

                    mainActivity?.reloadFavorites = true


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                // ListItemAdapter delayed item action
                val holder = localCtx as ListItemAdapter.ItemViewHolder
                val adapter = localSourceAdapter as ListItemAdapter
                val layout = holder.binding.itemLayout as ConstraintLayout
                // Runs the action on an animation frame at least 100 ms after the click, passing
                // the position, the adapter, the clicked view and 1. This branch has no catch, so
                // a failed cast above escapes onClick.
                ViewCompat.postOnAnimationDelayed(
                    layout,
                    com.applovin.exoplayer2.l.b0_2(localPosition, adapter, view, 1),
                    100L
                )
            }
        }
    }
}
