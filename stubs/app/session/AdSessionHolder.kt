// Stand-in for IAB OMID's (Vungle copy) ad session, relocated here: its state publisher and ad view.
package app.session

import android.view.View
import com.iab.omid.library.vungle.publisher.AdSessionStatePublisher
import java.lang.ref.WeakReference

class AdSessionHolder(@JvmField val publisher: AdSessionStatePublisher, view: View?) {
    @JvmField val viewRef = WeakReference(view)
}
