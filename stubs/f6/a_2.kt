// Stand-in for Firebase Crashlytics' shrunk analytics event listener.
package f6

import android.os.Bundle

interface a_2 { fun g(bundle: Bundle) }
