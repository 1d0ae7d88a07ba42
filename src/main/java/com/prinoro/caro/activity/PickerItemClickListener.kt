/*
 * Handles item clicks for two different lists, and the mode decides which one. Mode 0 treats
 * target as a LogosActivity and hands back the tapped logo. Any other mode treats target as a
 * FolderSelection and opens that folder's media. The target must match the mode, because each
 * branch casts it directly and a mismatch throws ClassCastException before any other work is done.
 */
package com.prinoro.caro.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.prinoro.caro.base.App
import com.prinoro.caro.db.UserLogoTable
import com.prinoro.caro.gallerymodule.FolderSelection
import com.prinoro.caro.gallerymodule.MediaActivity
import com.prinoro.caro.gallerymodule.MediaFragment
import com.telriro.premiumhelper.c_2
import com.telriro.premiumhelper.f_2
import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator

class PickerItemClickListener(private val target: Any, private val mode: Int) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (mode) {
            0 -> {
                val logos = target as LogosActivity
                try {
                    App.getInstance()
                    // The logo is handed back only when c_2.c() returns true; otherwise the else
                    // branch passes the host activity to RelaunchCoordinator with the "Logos" tag
                    // instead.
                    if (c_2.c()) {
                        // isPicked stops a later tap from setting a result again on an activity
                        // that is already finishing.
                        if (!logos.isPicked) {
                            val intent = Intent()
                            intent.putExtra(
                                "logo",
                                (logos.logos.get(position) as UserLogoTable).logoFile
                            )
                            logos.setResult(Activity.RESULT_OK, intent)
                            logos.finish()
                        }
                    } else {
                        val activityToLaunch = logos.getHostActivity()
                        if (!c_2.c()) {
                            f_2.a_2.a()
                            RelaunchCoordinator.a_2.a(activityToLaunch, "Logos", -1)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                val selection = target as FolderSelection
                val bundle = Bundle()
                // All three extras come from the same folders entry at position, so the fragment
                // gets the id, name and path of a single folder.
                bundle.putLong("bucketId", selection.folders.get(position).id)
                bundle.putString("folderName", selection.folders.get(position).name)
                bundle.putString("folderPath", selection.folders.get(position).path)
                (selection.getMediaActivity() as MediaActivity).openFragment(
                    MediaFragment(),
                    bundle,
                    true
                )
            }
        }
    }
}
