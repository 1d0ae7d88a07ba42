/*
 * Lists the user's saved logos on top of BaseRecyclerAdapter, reading from pendingItems, and uses
 * the item_user_logo layout for every entry. createItemViewHolder checks the inflated card for its
 * two image views, and onBindViewHolder loads the logo file with Glide. On bind, one image view
 * gets a MultiItemClickListener and the card gets PositionClickListener type 4, which falls into
 * that class's debounced else branch and forwards to itemClickListener. Each item must be a
 * UserLogoTable; otherwise the cast fails and the error is printed.
 */
package app.ui

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.play.core.appupdate.g_2
import com.prinoro.caro.R
import com.prinoro.caro.activity.LogosActivityHolder
import com.prinoro.caro.base.BaseRecyclerAdapter
import com.prinoro.caro.db.UserLogoTable
import com.prinoro.caro.enums.AdapterItemTypes
import com.bumptech.glide.request.RequestOptions
import views.ViewFinder

class UserLogoAdapter(
    activity: Activity,
    list: ArrayList<Any>,
    view: RecyclerView,
    adapterItemTypes: AdapterItemTypes,
    floatingActionButton: FloatingActionButton
) : BaseRecyclerAdapter<Any>(activity, list, view, adapterItemTypes, floatingActionButton) {

    var owner: LogosActivityHolder? = null

    override fun getViewTypeForItem(obj: Any): Int {
        return R.layout.item_user_logo
    }

    override fun getItemCount(): Int {
        return pendingItems.size
    }

    /**
     * A position past the end returns -1 rather than throwing.
     */
    override fun getItemId(i: Int): Long {
        return if (i < pendingItems.size) pendingItems[i].hashCode().toLong() else -1L
    }

    /**
     * Both image views must exist. If one is missing, a NullPointerException naming that resource
     * is thrown, and the root view must be a CardView.
     */
    override fun createItemViewHolder(
        i: Int,
        view: View
    ): RecyclerView.ViewHolder {
        val iv_logo = ViewFinder.findChildViewById<AppCompatImageView>(R.id.ivLogo, view)
        if (iv_logo != null) {
            val iv_remove_logo = ViewFinder.findChildViewById<AppCompatImageView>(R.id.ivRemoveLogo, view)
            if (iv_remove_logo != null) {
                val binding = g_2(view as CardView, iv_logo, iv_remove_logo)
                return LogoViewHolder(binding)
            }
            val id = view.resources.getResourceName(R.id.ivRemoveLogo)
            throw NullPointerException("Missing required view with ID: $id")
        }
        val id = view.resources.getResourceName(R.id.ivLogo)
        throw NullPointerException("Missing required view with ID: $id")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        try {
            if (holder is LogoViewHolder) {
                val o = pendingItems[i]
                val userLogoTable = o as UserLogoTable
                // The base activity must be set by now. If it is not, the resulting exception is
                // caught below and printed.
                val activity = this.activity!!
                Glide.with(activity)
                    .load(userLogoTable.logoFile)
                    .apply(RequestOptions().centerCrop())
                    .into(holder.binding.e as AppCompatImageView)

                val imageView = holder.binding.d as AppCompatImageView
                imageView.setOnClickListener(MultiItemClickListener(i, this))

                val root = holder.binding.c as CardView
                // Type 4 in PositionClickListener debounces the click and passes this position to
                // itemClickListener.
                root.setOnClickListener(PositionClickListener(i, this, 4))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class LogoViewHolder(val binding: g_2) : RecyclerView.ViewHolder(binding.c as CardView)
}
