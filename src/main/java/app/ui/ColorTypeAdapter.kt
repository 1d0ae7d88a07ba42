package app.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ListClickAdapter
import app.gallery.ItemClickDispatcher

/** The background's colour types by name; a row's item id is its type (-1 none, 1 colour ...). */
class ColorTypeAdapter(val names: Array<String>, val ids: LongArray) : ListClickAdapter() {
    override fun getItemCount() = names.size
    override fun getItemId(position: Int) = ids[position]
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 16, 24, 16) }) {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = names[position]
        holder.itemView.setOnClickListener(ItemClickDispatcher(this, position, 5))
    }
}
