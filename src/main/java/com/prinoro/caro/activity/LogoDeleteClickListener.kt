/*
 * Deletes a user logo once the dialog confirms it. The database row with the logo's id is removed
 * first, then the matching entry is removed from the activity's list, the adapter is notified and
 * a refresh is posted to the list view. position must still point at the same logo in logoItems
 * when the click arrives.
 */
package com.prinoro.caro.activity

import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import com.reactiveandroid.query.Delete
import com.prinoro.caro.db.UserLogoTable

class LogoDeleteClickListener(val logosActivity: LogosActivity, val position: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di!!.dismiss()
        try {
            if (logosActivity.userLogoAdapter == null) {
                return
            }
            val list = logosActivity.logoItems
            try {
                logosActivity.isDeleting = true
                val logo = list[position] as UserLogoTable
                val id = logo.id
                try {
                    // If the database delete throws, the exception is printed and the list entry
                    // is still removed.
                    Delete.from(UserLogoTable::class.java).where("id='$id'").execute()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                list.removeAt(position)
                logosActivity.userLogoAdapter!!.notifyItemRemoved(position)
                (logosActivity.binding.g as RecyclerView).post(LogosViewRefresher(logosActivity, 1))
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
