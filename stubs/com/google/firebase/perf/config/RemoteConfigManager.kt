// Stand-in for Firebase Performance's remote config manager: a failed fetch is ignored.
package com.google.firebase.perf.config

class RemoteConfigManager { companion object { @JvmStatic fun a(manager: RemoteConfigManager, e: Exception) {}
    @JvmStatic fun b(manager: RemoteConfigManager, fetched: Boolean?) {} } }
