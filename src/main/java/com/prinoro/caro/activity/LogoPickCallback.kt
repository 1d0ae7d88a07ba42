/*
 * Handles the result of picking a logo image by deriving a file name from the returned URI,
 * skipping names already stored in UserLogoTable, copying a new file into a private UserLogos
 * folder and saving a row for it. The new row goes to the front of activity.logos and the adapter
 * is refreshed. After any result that carries a URI, the empty-state view and list visibility are
 * recomputed from that list. Cancelled results and results without a URI change nothing.
 */
package com.prinoro.caro.activity

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.provider.OpenableColumns
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.material.snackbar.Snackbar
import com.reactiveandroid.query.Select
import com.prinoro.caro.R
import com.prinoro.caro.base.App
import com.prinoro.caro.db.UserLogoTable
import app.callbacks.RunnableDispatcher
import app.util.UriFileCopier
import java.io.File

class LogoPickCallback(private val activity: LogosActivity) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        result as ActivityResult
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            if (data != null && data.data != null) {
                val fileName: String =
                    if (data.data.toString().startsWith("file:", ignoreCase = true)) {
                        val path = data.data!!.encodedPath!!
                        val parts = path.split("/")
                        parts[parts.size - 1]
                    } else {
                        // use closes the cursor also when it has no row and getString throws.
                        val name = activity.activityContext().contentResolver.query(data.data!!, null, null, null, null)!!.use { cursor ->
                            val nc = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            cursor.moveToFirst()
                            cursor.getString(nc)
                        }
                        // Keeping only the last name component drops any directory parts in the
                        // display name, so a/b.png becomes b.png.
                        File(name).name
                    }
                // A failed lookup is treated as "not stored yet"
                var existing: UserLogoTable? = null
                try {
                    existing =
                        Select.from(UserLogoTable::class.java).where("logoName = ?", fileName)
                            .fetchSingle()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // No copy is made for a name that is already stored or for an empty, "." or ".."
                // name, because none of these would name a new file inside UserLogos; copiedFile
                // is then null.
                val copiedFile = if (existing != null || fileName.isEmpty() || fileName == "." || fileName == "..") null else UriFileCopier.copyUriToFile(
                    activity.activityContext(),
                    data.data!!,
                    ContextWrapper(activity.activityContext())
                        .getDir(
                            activity.activityContext().filesDir.name,
                            Context.MODE_PRIVATE
                        )
                        .let { dir ->
                            File(dir, "UserLogos").apply {
                                // The UserLogos folder is created on first use so the copy has
                                // somewhere to write.
                                if (!exists()) {
                                    mkdirs()
                                    mkdir()
                                }
                            }.absolutePath
                        },
                    fileName
                )
                    // A duplicate name only shows a snackbar. When the copy returned null nothing
                    // is added, but the visibility update below still runs.
                    if (existing != null) {
                        val s =
                            App.instance.appContext!!.getString(R.string.logo_already_exists)
                        try {
                            Snackbar.make(
                                activity.binding.layoutParentLogo,
                                s,
                                Snackbar.LENGTH_SHORT
                            ).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (copiedFile != null) {
                        val row = UserLogoTable()
                        row.logoName = fileName
                        row.setLogoFile(copiedFile.absolutePath)
                        row.save()
                        // Inserting at index 0 lists the newest logo first, isModified is set
                        // after the list changes, and RunnableDispatcher with kind 7 runs 360 ms
                        // later on the recycler view.
                        activity.logos.add(0, row)
                        activity.adapter!!.notifyDataSetChanged()
                        activity.isModified = true
                        activity.binding.recyclerView.postDelayed(
                            RunnableDispatcher(activity, 7),
                            360L
                        )
                    }
                val logos = activity.logos
                activity.binding.layoutEmpty.visibility =
                    if (logos.size == 0) View.VISIBLE else View.GONE
                activity.setListVisible(logos.size > 0)
            }
        }
    }
}
