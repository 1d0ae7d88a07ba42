/*
 * Handles a tap on a palette row that, after the 350 ms debounce and saving the trimmed name, asks
 * the adapter's host to confirm an action for that palette's id. If edit mode was active, the tap
 * only ends edit mode.
 */
package app.ui

import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prinoro.caro.db.PaletteTable
import com.prinoro.caro.views.CustomEditText
import app.util.AppUtils

class PaletteTapListener(
    val holder: RecyclerView.ViewHolder,
    val adapter: PaletteAdapter2,
    val position: Int
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        // Any exception, such as a failed cast of the holder or the item, is printed and the tap
        // is dropped.
        try {
            if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350L) return
            AppUtils.lastClickTime = SystemClock.elapsedRealtime()
            val paletteHolder = holder as PaletteAdapter2.PaletteViewHolder
            paletteHolder.hideKeyboard()
            val paletteId = (adapter.items[position] as PaletteTable).id
            adapter.savePalette(
                false, 
                (paletteHolder.binding.nameInput as CustomEditText).text.toString().trim(), 
                position, 
                paletteId
            )
            if (adapter.isEditing) {
                adapter.resetEditState()
                return
            }
            val actions = adapter.host
            // With no host set, the name is still saved but nothing else follows.
            if (actions != null) {
                val itemId = (adapter.items[position] as PaletteTable).id
                actions.showConfirmDialog(position, itemId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
