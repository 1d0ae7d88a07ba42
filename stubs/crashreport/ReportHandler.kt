// Stand-in for a crash/report SDK's intent handler: handles nothing.
package crashreport

import android.content.Intent

class ReportHandler {
    companion object { @JvmStatic fun handleIntent(intent: Intent) {} }
}
