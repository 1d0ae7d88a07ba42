// Stand-in for the Vungle SDK's ad loader: no ad loads, so its posted step does nothing.
package com.vungle.ads.internal.load

class BaseAdLoader {
    companion object { @JvmStatic fun a(loader: BaseAdLoader) {} }
}
