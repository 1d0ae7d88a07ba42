// Stand-in for Firebase Analytics: collects nothing.
package com.google.firebase.analytics

import android.content.Context
import com.google.android.gms.internal.measurement.l2_2

class FirebaseAnalytics private constructor() {
    @JvmField val a = l2_2()

    companion object {
        private val instance = FirebaseAnalytics()
        @JvmStatic fun getInstance(context: Context) = instance
    }
}
