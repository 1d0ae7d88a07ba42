/*
 * Receives rewarded-ad results for one favorites template: a granted reward opens data through the
 * fragment, and onAdDone shows a short ad error toast.
 */
package com.prinoro.caro.fragment

import android.widget.Toast
import com.prinoro.caro.R
import com.prinoro.caro.model.Content
import app.util.RewardedAds

class UnlockResultListener(val fragment: FavoritesFragment, val data: Content.Data) :
    RewardedAds.RewardCallback {
    override fun onRewarded() {
        fragment.openTemplate((data))
    }

    override fun onAdDone() {
        // requireActivity throws if the fragment is no longer attached when this callback arrives.
        Toast.makeText(
            fragment.requireActivity(),
            fragment.getString(R.string.ad_error_msg),
            Toast.LENGTH_SHORT
        ).show()
    }

}
