/*
 * Handles a tap on a row of one of three adapters, picked by a type code fixed when the listener
 * is built: 0 for ColorPaletteAdapter, 1 for UserFontAdapter and any other value for
 * ListClickAdapter. Every branch first applies a 350 ms debounce against AppUtils.lastClickTime, a
 * timestamp other listeners read too, so a tap in one list also holds off taps in any other list
 * that checks it. The color branch reaches the palette row being edited through the adapter's
 * pendingAction. From there it deletes a color, saves the palette or asks the hosting activity to
 * update a color. The other two branches forward the tap to the adapter's item listener.
 */
package app.ui

import android.os.SystemClock
import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ListClickAdapter
import app.util.AppUtils
import com.reactiveandroid.query.Delete
import com.prinoro.caro.activity.BottomContentHost
import com.prinoro.caro.activity.ColorPaletteActivity
import com.prinoro.caro.db.PaletteColorTable
import com.prinoro.caro.views.CustomEditText

/**
 * The type code must match the adapter's class, because onClick casts adapter by type and a
 * mismatch throws ClassCastException.
 */
class AdapterClickListener : View.OnClickListener {
    val type: Int
    /**
     * Captured when the row is bound and never re-read from a view holder, so it stays the
     * bind-time index until the row is bound again.
     */
    val position: Int
    val adapter: RecyclerView.Adapter<*>

    constructor(
        adapter: RecyclerView.Adapter<*>,
        position: Int,
        type: Int
    ) {
        this.type = type
        this.adapter = adapter
        this.position = position
    }

    /**
     * UserFontAdapter uses this form for its delete icon; it fixes the type to 1.
     */
    constructor(position: Int, adapter: UserFontAdapter) {
        this.type = 1
        this.position = position
        this.adapter = adapter
    }

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val colorPaletteAdapter: ColorPaletteAdapter =
                    adapter as ColorPaletteAdapter
                // Ignore clicks that follow the previous one within 350 ms
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) {
                    return
                }
                // Only accepted taps move the timestamp: taps at 0, 200 and 400 ms run at 0, are
                // dropped at 200 (200 < 350) and run again at 400 (400 - 0 >= 350).
                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                // With no pending action, a swatch tap does nothing beyond stamping the click
                // time.
                if (colorPaletteAdapter.pendingAction != null) {
                    // Tapping a swatch whose paletteId equals the selected one removes that color.
                    // The same position indexes both palettes and holder.colors, so the two lists
                    // have to line up by index.
                    if (colorPaletteAdapter.selectedPaletteId == colorPaletteAdapter.palettes!![position].paletteId) {
                        val pendingAction: PaletteAdapter2.PaletteViewHolder.ColorPickListener? =
                            colorPaletteAdapter.pendingAction
                        val owner = pendingAction!!.adapter
                        val holder = pendingAction.holder
                        try {
                            val id: Long = holder.colors.get(position).id
                            // The database delete has its own catch, so a failed delete still lets
                            // the color leave the in-memory list and the screen.
                            try {
                                Delete.from(PaletteColorTable::class.java)
                                    .where("id='" + id + "'").execute()
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                            holder.colors.removeAt(position)
                            if (holder.colorAdapter != null) {
                                holder.colorAdapter!!.notifyItemRemoved(position)
                                // PaletteOrderTask is posted to the row's root view, so it runs on
                                // the main thread after this handler and the removal notification
                                // have returned.
                                holder.binding!!.getRoot().post(
                                    PaletteOrderTask(
                                        holder,
                                        owner,
                                        pendingAction.itemId
                                    )
                                )
                            }
                            return
                        } catch (e3: Exception) {
                            e3.printStackTrace()
                            return
                        }
                    }
                    val pendingAction2: PaletteAdapter2.PaletteViewHolder.ColorPickListener? =
                        colorPaletteAdapter.pendingAction
                    val owner2 = pendingAction2!!.adapter
                    val holder2 = pendingAction2.holder
                    val binding = pendingAction2.holder.binding
                    try {
                        // While the owning adapter is editing, the trimmed name from nameInput is
                        // saved together with the action's position and itemId, and then the edit
                        // state is cleared.
                        if (owner2.isEditing) {
                            owner2.savePalette(
                                false,
                                (binding!!.nameInput as CustomEditText).text.toString()
                                    .trim(),
                                pendingAction2.position,
                                pendingAction2.itemId
                            )
                            owner2.resetEditState()
                        } else {
                            val host: BottomContentHost? =
                                owner2.host
                            // Outside edit mode the change goes to the activity, and it is skipped
                            // when owner2 has no host.
                            if (host != null) {
                                val obj: CharSequence =
                                    (binding!!.nameInput as CustomEditText).text.toString()
                                    .trim()
                                // The action's itemId is passed as the timestamp and its position
                                // as the color index; the color id comes from holder2.colors at
                                // this swatch's position.
                                val timestamp: Long = pendingAction2.itemId
                                val colorIndex: Int = pendingAction2.position
                                val id: Long = holder2.colors.get(position).id
                                val colorPaletteActivity: ColorPaletteActivity =
                                    host.activity
                                colorPaletteActivity.updatePaletteColor(
                                    obj.toString(),
                                    timestamp,
                                    colorIndex,
                                    true,
                                    id
                                )
                            }
                        }
                    } catch (e4: Exception) {
                        e4.printStackTrace()
                    }
                }
                return
            }
            1 -> {
                val userFontAdapter: UserFontAdapter =
                    adapter as UserFontAdapter
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) {
                    return
                }
                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                // -1 marks a position with no row, so no callback fires for it.
                if (position != -1) {
                    val itemClickListener: AdapterView.OnItemClickListener? =
                        userFontAdapter.itemClickListener
                    // itemClickListener is dereferenced with !!, so it must be assigned before any
                    // tap arrives. The id passed is UserFontAdapter.getItemId, the item's
                    // hashCode.
                    itemClickListener!!.onItemClick(
                        null,
                        v,
                        position,
                        userFontAdapter.getItemId(position)
                    )
                }
                return
            }
            else -> {
                val listClickAdapter: ListClickAdapter = adapter as ListClickAdapter
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) {
                    return
                }
                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                // Unlike the font branch, this branch tolerates a missing listener.
                if (listClickAdapter.itemClickListener != null) {
                    listClickAdapter.itemClickListener!!.onItemClick(
                        null, v,
                        position,
                        listClickAdapter.getItemId(position)
                    )
                }
                // The badge flag is written on every accepted tap, whether or not a listener ran,
                // and prefs must already be set.
                listClickAdapter.prefs!!.putBoolean("ISNEWBADGESHOWN", true)
                return
            }
        }
    }
}
