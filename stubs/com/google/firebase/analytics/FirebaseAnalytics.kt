// Stand-in for Firebase Analytics: collects nothing.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.android.gms.internal.measurement.l2_2

class FirebaseAnalytics private constructor() {
    @JvmField val a = l2_2()

    fun logEvent(name: String, params: Bundle?) {}
    fun a(params: Bundle?, name: String) = logEvent(name, params)

    companion object {
        private val instance = FirebaseAnalytics()
        // The context is ignored, and the one instance exists before any call, unlike Firebase,
        // which builds it from the context on first use.
        @JvmStatic fun getInstance(context: Context) = instance
    }
}
