/*
 * Shows each DraftTemplateTable as a thumbnail loaded with Glide from the first path of its JSON
 * pathList. A tap on the image goes to MultiItemClickListener and a tap on the delete icon to
 * PositionClickListener, both with this adapter, the position and 1. listener and actionHandler
 * are held for other code to reach through the adapter.
 */
package app.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prinoro.caro.R
import com.prinoro.caro.db.DraftTemplateTable
import java.io.File

/** Drafts grid: a tap on a draft opens it (MultiItemClickListener 1), its delete icon goes to listener. */
class TemplateAdapter2(val activity: Activity, val drafts: ArrayList<DraftTemplateTable>, val actionHandler: ActionHandler?) :
    RecyclerView.Adapter<TemplateAdapter2.DraftHolder>() {
    var listener: AdapterView.OnItemClickListener? = null

    class ActionHandler(val fragment: Fragment)

    class DraftHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.ivDraft)
        val delete: ImageView = view.findViewById(R.id.ivDraftDelete)
    }

    override fun getItemCount() = drafts.size

    /**
     * Ids equal positions, so a draft's id shifts whenever an earlier draft leaves the list.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DraftHolder(LayoutInflater.from(activity).inflate(R.layout.item_draft, parent, false))

    override fun onBindViewHolder(holder: DraftHolder, position: Int) {
        // Malformed JSON is caught and treated as no paths, and then no thumbnail is loaded for
        // that draft.
        val paths: List<String> = try {
            Gson().fromJson(drafts[position].pathList, object : TypeToken<List<String>>() {}.type)
        } catch (e: Exception) {
            emptyList()
        }
        if (paths.isNotEmpty()) Glide.with(activity).load(File(paths[0])).into(holder.image)
        holder.image.setOnClickListener(MultiItemClickListener(this, position, 1))
        holder.delete.setOnClickListener(PositionClickListener(this, position, 1))
    }
}
