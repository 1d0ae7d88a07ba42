// Stand-in for Firebase Performance's configuration resolver.
package config

class ConfigResolver private constructor() {
    companion object { private val instance = ConfigResolver(); @JvmStatic fun getInstance() = instance }
}
