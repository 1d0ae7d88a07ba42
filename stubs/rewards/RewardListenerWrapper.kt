// Stand-in for the premium-helper SDK's wrapper of a rewarded-ad reward listener.
package rewards

import com.telriro.ads.p_2

class RewardListenerWrapper(val premiumHelper: Any?, val listener: p_2) {
    fun a(amount: Int) = listener.a(amount)
}
