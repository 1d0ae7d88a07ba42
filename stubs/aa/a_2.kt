// Stand-in for the premium-helper SDK's AppLovin revenue converter (shrunk name): the ad's revenue as a bundle.
package aa

import android.os.Bundle
import com.applovin.mediation.MaxAd

object a_2 { @JvmStatic fun q(ad: MaxAd): Bundle = Bundle() }
