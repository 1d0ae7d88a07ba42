// Stand-in for the Vungle SDK's initializer: no SDK starts, so its posted steps do nothing.
package com.vungle.ads.internal

class VungleInitializer {
    companion object {
        @JvmStatic fun d(initializer: VungleInitializer) {}
        @JvmStatic fun b(initializer: VungleInitializer, vararg args: Any?) {}
    }
}
