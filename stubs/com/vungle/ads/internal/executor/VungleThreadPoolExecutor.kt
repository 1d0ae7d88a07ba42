// Stand-in for the Vungle SDK's thread pool (no work is queued).
package com.vungle.ads.internal.executor

class VungleThreadPoolExecutor
