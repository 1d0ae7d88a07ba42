/*
 * Acts on a dialog's confirming button, with kind choosing the action and how target is cast: 0
 * deletes a user font from a FontsActivity, 1 shows a rewarded ad for a TemplateListActivity
 * template, and any other value deletes a draft from a DraftsFragment. index is the row in the
 * owner's list, so it must still point at the item the dialog was opened for. Each branch
 * dismisses the dialog before doing its work.
 */
package com.prinoro.caro.activity

import android.content.DialogInterface
import android.os.SystemClock
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConstants
import app.util.FileStorage
import app.util.RewardedAds
import com.google.gson.Gson
import com.reactiveandroid.query.Delete
import com.prinoro.caro.db.UserFontTable
import com.prinoro.caro.fragment.DraftsFragment
import com.prinoro.caro.fragment.StringListTypeToken
import files.FileUtils
import java.io.File

class ConfirmDialogListener(private val index: Int, private val kind: Int, private val target: Any) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val activity = target as FontsActivity
                di!!.dismiss()
                try {
                    val list = activity.fontList
                    // With no adapter nothing is deleted, so the font stays in both the table and
                    // the list.
                    if (activity.fontsAdapter != null) {
                        activity.fontsChanged = true
                        // The id is read before removeAt so that the deleted row matches the
                        // removed item.
                        val id = (list[index] as UserFontTable).id
                        try {
                            // A failed table delete is only logged, and the list entry is still
                            // removed below.
                            Delete.from(UserFontTable::class.java).where("id='" + id + "'")
                                    .execute()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        list.removeAt(index)
                        activity.fontsAdapter!!.notifyItemRemoved(index)
                        (activity.binding.divider as RecyclerView).post(FontsUpdateRunnable(activity, 1))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                val activity = target as TemplateListActivity
                di!!.dismiss()
                // What follows the ad is up to TemplateListCallback, which receives the same
                // index.
                RewardedAds.showRewarded(TemplateListCallback(activity, index), activity)
            }
            else -> {
                val fragment = target as DraftsFragment
                di!!.dismiss()
                // The dialog is already dismissed, so a confirm within 350 ms of the last recorded
                // update closes it without deleting. For example, taps at 1000 and 1200 ms leave
                // the second draft in place.
                if (SystemClock.elapsedRealtime() - AppConstants.lastUpdateTime < 350L) {
                    return
                }
                AppConstants.lastUpdateTime = SystemClock.elapsedRealtime()
                val draftTemplateTables = fragment.draftList
                // pathList holds a JSON array of file paths, and an empty string skips the folder
                // removal.
                if (draftTemplateTables[index].pathList.length > 0) {
                    val strings = ArrayList(Gson().fromJson<List<String>>(draftTemplateTables[index].pathList, StringListTypeToken().type))
                    if (!strings.isEmpty()) {
                        // Remove the draft's folder, named after its first file
                        val draftFolder = File(FileStorage.getDraftsDir(fragment.requireContext()),
                                FileUtils.getBaseName(
                                        File(strings[0])
                        ))
                        FileStorage.deleteRecursively(draftFolder)
                    }
                }
                try {
                    // If the row delete throws, the list is left as it is and no update is posted.
                    draftTemplateTables[index].delete()
                    draftTemplateTables.removeAt(index)
                    (fragment.binding!!.draftsList as RecyclerView).post(DraftRemoveUpdate(index, 1, fragment))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
