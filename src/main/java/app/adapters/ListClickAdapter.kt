package app.adapters

import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import app.util.PrefsStore

/** A list whose row taps go to one item listener (the shared click dispatchers' default branch). */
abstract class ListClickAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemClickListener: AdapterView.OnItemClickListener? = null
    val listener get() = itemClickListener
    var prefs: PrefsStore? = null
}
