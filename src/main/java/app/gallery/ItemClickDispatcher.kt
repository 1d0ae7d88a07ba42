/*
 * Routes row clicks from several RecyclerView adapters through one View.OnClickListener. The kind
 * code chosen at construction decides which adapter type the adapter is cast to and what the click
 * does. Folder, color and font clicks go to a listener or host held by that adapter. Filter clicks
 * store the chosen name in preferences and move the single selection. Palette clicks either save
 * an edited palette or try to create a new one. Palette clicks and the default list branch share
 * one 350 ms debounce through AppUtils.lastClickTime, so a click in one can drop a click in the
 * other, and a kind that does not match the adapter's real type makes the cast throw.
 */
package app.gallery

import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prinoro.caro.db.PaletteRepository
import app.adapters.ListClickAdapter
import app.ui.ColorPaletteAdapter
import app.ui.FilterAdapter
import app.ui.FontListAdapter
import app.ui.PaletteAdapter
import app.util.AppUtils
import com.prinoro.caro.base.App
import com.telriro.premiumhelper.c_2
import com.telriro.premiumhelper.f_2
import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator

/**
 * Shared item click listener for several list adapters. [kind] tells which
 * adapter type [adapter] is, [position] is the position the item was bound at.
 */
class ItemClickDispatcher(
    val adapter: RecyclerView.Adapter<*>,
    val position: Int,
    val kind: Int
) : View.OnClickListener {

    /**
     * Fixes kind to FONT for font rows.
     */
    constructor(position: Int, adapter: FontListAdapter) : this(adapter, position, FONT)

    override fun onClick(view: View) {
        when (kind) {
            Kind.FOLDER -> {
                val folderAdapter = adapter as FolderAdapter
                // FolderAdapter does not override getItemId, so the listener receives
                // RecyclerView.NO_ID (-1) as the id.
                folderAdapter.itemListener?.onItemClick(null, view, position, folderAdapter.getItemId(position))
            }
            Kind.FILTER -> {
                // Stores the chosen filter name under the key of its filter group,
                // then moves the single selection to the clicked item.
                val filterAdapter = adapter as FilterAdapter
                // The !! operators throw NullPointerException if the adapter's clickListener or
                // items list is unset.
                val clickListener = filterAdapter.clickListener!!
                val binding = clickListener.adapter.binding
                binding.titleView.setSelected(true)
                // The item's group id picks the preference key; for example, an item with id 1
                // saves its name under SELECTED_RATIO_NAME. Any id other than 1, 2 or 3 saves
                // nothing but still moves the selection.
                when (clickListener.holder.items[position].id) {
                    2 -> clickListener.adapter.prefs.putString(
                        "SELECTED_FRAMES_NAME",
                        clickListener.holder.items[position].name
                    )
                    1 -> clickListener.adapter.prefs.putString(
                        "SELECTED_RATIO_NAME",
                        clickListener.holder.items[position].name
                    )
                    3 -> clickListener.adapter.prefs.putString(
                        "SELECTED_PHOTOS_NAME",
                        clickListener.holder.items[position].name
                    )
                }
                for (item in filterAdapter.items!!) item.setSelected(false)
                filterAdapter.items!![position].setSelected(true)
                // A full data-set change rebinds every row, so the previously selected item
                // redraws as unselected.
                filterAdapter.notifyDataSetChanged()
            }
            Kind.PALETTE -> {
                val paletteAdapter = adapter as ColorPaletteAdapter
                // 350 ms debounce shared through AppUtils.lastClickTime
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) return

                // The timestamp is updated before pendingAction is checked, so even a click that
                // then does nothing starts a new window. For example, with clicks at 1000 ms and
                // 1200 ms, the second is dropped because 200 < 350.
                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                // pendingAction is destructured into four components; when it is null, the click
                // does nothing further.
                val (capturedAdapter, capturedHolder, capturedId, capturedPosition) = paletteAdapter.pendingAction ?: return
                val binding = capturedHolder.binding
                // In editing mode, the click commits the edit by saving the trimmed name for the
                // captured position and id, then resetting the edit state.
                if (capturedAdapter.isEditing) {
                    capturedAdapter.savePalette(
                        false,
                        binding.nameInput.text.toString().trim(),
                        capturedPosition,
                        capturedId
                    )
                    capturedAdapter.resetEditState()
                } else if (capturedHolder.colors[position].isEmpty() == 1) {
                    if (capturedAdapter.isEditing) {
                        capturedAdapter.resetEditState()
                    }
                    // A new palette is only considered while the holder has at most 30 colors and
                    // the adapter has a host.
                    if (capturedHolder.colors.size <= 30) {
                        val host = capturedAdapter.host ?: return
                        val name = binding.nameInput.text.toString().trim()
                        val clickedId = capturedId
                        val clickedPosition = capturedPosition
                        val paletteActivity = host.activity
                        App.getInstance()
                        // Without premium, a second palette in the same group opens the premium offer.
                        if (c_2.c()) {
                            paletteActivity.createPalette(name, clickedId, clickedPosition, false, -1L)
                        } else if (PaletteRepository.getPalettes(clickedId).size >= 2) {
                            // Instead of creating a palette, this passes the activity and the
                            // label "Color Palette" to RelaunchCoordinator.a.
                            val activity = paletteActivity.getActivity()
                            if (!c_2.c()) {
                                f_2.a()
                                RelaunchCoordinator.a(activity, "Color Palette", -1)
                            }
                        } else {
                            paletteActivity.createPalette(name, clickedId, clickedPosition, false, -1L)
                        }
                    }
                }
            }
            Kind.COLOR -> {
                val colorAdapter = adapter as PaletteAdapter
                val host = colorAdapter.host
                // Without a host, the click is ignored and the highlighted color stays as it was;
                // with one, the host is notified before selectColor receives the clicked color's
                // name.
                if (host != null) {
                    host.onItemClick(null, view, position, colorAdapter.getItemId(position))
                    colorAdapter.selectColor(colorAdapter.colors[position].colorName)
                }
            }
            Kind.FONT -> {
                val fontAdapter = adapter as FontListAdapter
                // RecyclerView.NO_POSITION (-1) is skipped, and fontCallback must be set or the !!
                // throws.
                if (position != RecyclerView.NO_POSITION) {
                    fontAdapter.fontCallback!!.onItemClick(null, view, position, fontAdapter.getItemId(position))
                }
            }
            else -> {
                // 350 ms debounce shared through AppUtils.lastClickTime
                val listAdapter = adapter as ListClickAdapter
                // A missing listener returns before the debounce check, so lastClickTime stays
                // unchanged.
                val listener = listAdapter.listener ?: return
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) return
                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                listener.onItemClick(null, view, position, listAdapter.getItemId(position))
            }
        }
    }

    /**
     * Because the companion object is named, the codes can be written as Kind.FOLDER or
     * ItemClickDispatcher.FOLDER. Any value outside 0 to 4 goes to the else branch and is treated
     * as a ListClickAdapter.
     */
    companion object Kind {
        const val FOLDER = 0
        const val FILTER = 1
        const val PALETTE = 2
        const val COLOR = 3
        const val FONT = 4
    }
}
