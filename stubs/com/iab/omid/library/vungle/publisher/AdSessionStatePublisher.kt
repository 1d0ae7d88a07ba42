// Stand-in for IAB OMID's (Vungle copy) ad session state publisher (shrunk members): its ad view, session id and last-activity date.
package com.iab.omid.library.vungle.publisher

import android.webkit.WebView
import java.lang.ref.WeakReference
import java.util.Date

class AdSessionStatePublisher(@JvmField val a: String?, webView: WebView?) {
    @JvmField val b = WeakReference(webView)
    var lastActivity: Date? = null
    fun h(): WebView? = b.get()
    fun d(date: Date?) { lastActivity = date }
}
