// Stand-in for the Vungle SDK's native ad presenter: its dialog button hook (shrunk a) does nothing, as no ad is shown.
package com.vungle.ads.internal.presenter

import android.content.DialogInterface

class NativeAdPresenter {
    companion object {
        @JvmStatic fun a(presenter: NativeAdPresenter, dialog: DialogInterface?, which: Int) {}
    }
}
