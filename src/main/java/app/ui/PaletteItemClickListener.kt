/*
 * Handles a tap on a palette row and ignores it if it comes within 350 ms of the last recorded
 * click. Otherwise it hides the keyboard, saves the trimmed name for that palette, and then either
 * ends edit mode or passes the tap to itemClickListener.
 */
package app.ui

import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prinoro.caro.db.PaletteTable
import com.prinoro.caro.views.CustomEditText
import app.util.AppUtils

class PaletteItemClickListener(
    val holder: RecyclerView.ViewHolder,
    val adapter: PaletteAdapter2,
    val position: Int
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        // lastClickTime is shared through AppUtils, so a recent click on any listener that uses it
        // blocks this one.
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
        } else {
            adapter.itemClickListener!!.onItemClick(null, v, position, adapter.getItemId(position))
        }
    }
}
