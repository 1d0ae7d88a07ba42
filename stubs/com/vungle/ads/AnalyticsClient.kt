// Stand-in for the Vungle SDK's analytics client: its posted flush step does nothing.
package com.vungle.ads

import com.vungle.ads.internal.executor.VungleThreadPoolExecutor

class AnalyticsClient {
    companion object { @JvmStatic fun b(executor: VungleThreadPoolExecutor) {} }
}
