// Stand-in for OneSignal's received-notification event (shrunk name): d is the notification, a() completes with the one to show or null.
package com.onesignal

class e2(@JvmField val d: u1_2?) {
    var completed = false
    var shown: u1_2? = null

    fun a(notification: u1_2?) {
        completed = true
        shown = notification
    }
}
