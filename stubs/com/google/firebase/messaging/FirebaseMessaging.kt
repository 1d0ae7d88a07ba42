// Stand-in for Firebase Messaging (push tokens): no push service here, so auto-init stays off and no token is fetched.
package com.google.firebase.messaging

import android.content.Context

class FirebaseMessaging(@JvmField val d: Context) {
    class AutoInit { fun a() = false }
    @JvmField val g = AutoInit()
    fun e() {}
}
