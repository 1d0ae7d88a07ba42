// Stand-in for the premium-helper SDK's ad manager (PremiumHelper.z): a rewarded ad shows nothing and grants its reward.
package com.telriro.ads

import android.app.Activity
import android.util.Log
import com.telriro.premiumhelper.i_2
import rewards.RewardListenerWrapper

class AdManager {
    @JvmField var i: Any? = Any()
    @JvmField var j: Loader? = Loader()
    @JvmField var b: Any? = null
    @JvmField var e: Any? = null

    fun d() = Logger

    object Logger {
        fun c(message: String) = Log.w("AdManager", message)
    }

    class Loader {
        /** Shows the rewarded ad: as a user who watched it, the reward comes, then the ad closes. */
        fun a(application: Any?, adUnitIdProvider: Any, activity: Activity, reward: RewardListenerWrapper, content: i_2) {
            reward.a(1)
            content.a()
        }

        /** Loads the next rewarded ad: nothing to load. */
        fun b(activity: Activity, adUnitIdProvider: Any, application: Any?) {}
    }
}
