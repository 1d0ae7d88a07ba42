// Stand-in for the Vungle SDK's MRAID ad presenter: no ad is shown, so its posted steps do nothing.
package com.vungle.ads.internal.presenter

class MRAIDPresenter {
    companion object {
        @JvmStatic fun h(presenter: MRAIDPresenter) {}
        @JvmStatic fun d(presenter: MRAIDPresenter) {}
    }
}
