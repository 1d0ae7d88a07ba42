// Stand-in for a shrunk helper object: the premium-helper SDK's AppLovin revenue converter (q) and DivKit's view release (S, does nothing).
package aa

import android.os.Bundle
import com.applovin.mediation.MaxAd

object a_2 {
    @JvmStatic fun q(ad: MaxAd): Bundle = Bundle()
    @JvmStatic fun S(visitor: Any, view: android.view.View) {}
}
