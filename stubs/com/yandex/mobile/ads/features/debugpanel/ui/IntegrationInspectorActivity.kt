// Stand-in for Yandex Mobile Ads' integration inspector screen: its close button (shrunk d) finishes it.
package com.yandex.mobile.ads.features.debugpanel.ui

import android.app.Activity
import android.view.View

class IntegrationInspectorActivity : Activity() {
    companion object {
        @JvmStatic fun d(activity: IntegrationInspectorActivity, view: View?) = activity.finish()
    }
}
