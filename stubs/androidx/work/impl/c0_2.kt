// Stand-in for IAB OMID's (Vungle copy) shrunk runnable that runs a script on the WebView's own thread.
package androidx.work.impl

import android.webkit.WebView
import app.adsession.JsBridge

class c0_2(private val bridge: JsBridge, private val view: WebView, private val script: String) : Runnable {
    override fun run() = JsBridge.evaluateScript(view, script)
}
