// Stand-in for Firebase Crashlytics' analytics event logger.
package analytics

import android.os.Bundle

interface AnalyticsEventLogger { fun logEvent(bundle: Bundle) }
