// Stand-in for Firebase Performance's config resolver (shrunk into app.config): no remote values, an in-memory device cache.
package app.config

class PerfConfig {
    class RemoteConfig { fun getRemoteConfigValueOrDefault(key: String, fallback: Long) = fallback }
    class DeviceCache { val values = HashMap<String, String>(); fun setValue(key: String, value: String) { values[key] = value } }
    class Cached(private val value: String?) { fun b() = value != null; fun a() = value!! }

    @JvmField val remoteConfigManager = RemoteConfig()
    @JvmField val deviceCache = DeviceCache()
    fun getCachedString(flag: Any?) = Cached(deviceCache.values["com.google.firebase.perf.LogSourceName"])

    companion object {
        private val instance = PerfConfig()
        @JvmStatic fun getInstance() = instance
    }
}
