/*
 * Handles a press on any dialog button the same way, since `which` is ignored, and hands the
 * unlock outcome to an UnlockResultListener built from the fragment and draft.
 */
package com.prinoro.caro.fragment

import android.content.DialogInterface
import app.util.RewardedAds
import com.prinoro.caro.model.Content

/**
 * Dismisses the dialog and starts the rewarded flow for [draft].
 */
class DraftDialogClickListener(val fragment: FavoritesFragment , val draft: Content.Data) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val caller = fragment
        // requireActivity throws IllegalStateException when the fragment is not attached, so no ad
        // is requested then.
        val callerActivity = caller.requireActivity()
        RewardedAds.showRewarded(UnlockResultListener(caller, draft), callerActivity)
    }
}
