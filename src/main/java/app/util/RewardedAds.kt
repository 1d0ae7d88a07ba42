/*
 * Shows a rewarded ad through PremiumHelper and relays its outcome to a RewardCallback.
 * showRewarded builds two listeners, wraps them with premiumHelper in RewardListenerWrapper and
 * i_2, and hands them to adLoader.a. Both overrides of the content listener then ask adLoader.b to
 * load the next ad. Nothing is shown or loaded when premiumHelper.h.g() returns true. When
 * adManager.i or adManager.j is null, a message is logged and the method returns without calling
 * the callback.
 */
package app.util

import android.app.Activity
import com.telriro.ads.h_2
import com.telriro.ads.n_2
import com.telriro.ads.p_2
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.i_2
import rewards.RewardListenerWrapper

object RewardedAds {
    fun showRewarded(
        rewardedListener: RewardCallback,
        fragmentActivity: Activity
    ) {

        // Ignores the Int it receives and calls onRewarded.
        val rewardedAdFailedListener = p_2 { i: Int ->
            rewardedListener.onRewarded()
        }

        val rewardedAdListener: n_2 = object : n_2(
        ) {
            // Calls onAdDone first, then requests the next ad under the same checks as
            // showRewarded.
            override fun b(adResult: h_2) {
                rewardedListener.onAdDone()
                // Load the next rewarded ad
                val premiumHelper = PremiumHelper.a_2.a()
                if (!premiumHelper.h.g()) {
                    val adManager = premiumHelper.z
                    val adUnitIdProvider = adManager.i
                    val adLoader = adManager.j
                    if (adUnitIdProvider == null) {
                        adManager.d().c("loadRewardedAd()-> AdUnitIdProvider is not initialized !")
                        return
                    }
                    if (adLoader == null) {
                        adManager.d().c("loadRewardedAd()-> AdManager is not initialized !")
                        return
                    }
                    adLoader.b(fragmentActivity, adUnitIdProvider, adManager.e)
                }
            }

            // Runs the same reload as b but does not call onAdDone.
            override fun a() {
                // Load the next rewarded ad
                val premiumHelper = PremiumHelper.a_2.a()
                if (!premiumHelper.h.g()) {
                    val adManager = premiumHelper.z
                    val adUnitIdProvider = adManager.i
                    val adLoader = adManager.j
                    if (adUnitIdProvider == null) {
                        adManager.d().c("loadRewardedAd()-> AdUnitIdProvider is not initialized !")
                        return
                    }
                    if (adLoader == null) {
                        adManager.d().c("loadRewardedAd()-> AdManager is not initialized !")
                        return
                    }
                    adLoader.b(fragmentActivity, adUnitIdProvider, adManager.e)
                }
            }
        }

        val premiumHelper = PremiumHelper.a_2.a()
        if (!premiumHelper.h.g()) {
            val adManager = premiumHelper.z
            val rewardListener = RewardListenerWrapper(premiumHelper, rewardedAdFailedListener)
            val contentCallback = i_2(premiumHelper, rewardedAdListener)
            val adUnitIdProvider = adManager.i
            val adLoader = adManager.j
            if (adUnitIdProvider == null) {
                adManager.d().c("showRewardedAd()-> AdUnitIdProvider is not initialized !")
                return
            }
            if (adLoader == null) {
                adManager.d().c("showRewardedAd()-> AdManager is not initialized !")
                return
            }
            // Only reached when both adManager.i and adManager.j are set, and the same activity is
            // later used for reloading.
            adLoader.a(adManager.b, adUnitIdProvider, fragmentActivity, rewardListener, contentCallback)
        }
    }

    /**
     * Implemented by callers of showRewarded. onRewarded comes from the p_2 listener, and onAdDone
     * from the b override of n_2.
     */
    interface RewardCallback {
        fun onAdDone()
        fun onRewarded()
    }
}
