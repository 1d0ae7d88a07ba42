/*
 * Receives rewarded-ad callbacks for TemplateListActivity and records on it which template index
 * earned the reward.
 */
package com.prinoro.caro.activity

import android.widget.Toast
import app.util.RewardedAds
import com.prinoro.caro.R

class TemplateListCallback : RewardedAds.RewardCallback {
    private val activity: TemplateListActivity
    private val index: Int

    constructor(activity: TemplateListActivity, i: Int) {
        this.activity = activity
        index = i
    }

    /**
     * Only this callback changes the activity's state; onAdDone just shows a toast.
     */
    override fun onRewarded() {
        activity.rewarded = true
        activity.rewardIndex = index
    }

    override fun onAdDone() {
        Toast.makeText(
            activity,
            activity.getString(R.string.reward_msg),
            Toast.LENGTH_SHORT
        ).show()
    }
}
