/*
 * Builds JavaScript calls to the page's omidBridge object and runs them in a WebView on that
 * view's thread. callBridge formats the call and chooses the thread; evaluateScript executes the
 * finished text.
 */
package app.adsession;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.work.impl.c0_2;

public final class JsBridge {

    public static final JsBridge instance = new JsBridge();

    public JsBridge() {
    }

    /**
     * Does nothing for a null view or an empty script. If evaluateJavascript throws
     * IllegalStateException, the same script is loaded as a javascript: URL instead.
     */
    public static void evaluateScript(final WebView view, final String script) {
        if (view != null && !TextUtils.isEmpty(script)) {
            try {
                view.evaluateJavascript(script, null);
            } catch (IllegalStateException e) {
                view.loadUrl("javascript: " + script);
            }
        }
    }

    /**
     * Example: method setState with arguments "backgrounded" and 5 yields
     * if(window.omidBridge!==undefined){omidBridge.setState("backgrounded",5)}. The string is
     * quoted, the number is appended as text, and the trailing comma is removed. The guard makes
     * the call a no-op on pages that lack omidBridge.
     */
    public final void callBridge(final WebView view, final String method, final Object... arguments) {
        if (view != null) {
            final StringBuilder out = new StringBuilder(128)
                    .append("if(window.omidBridge!==undefined){omidBridge.").append(method).append("(");
            // With no arguments the comma trim is skipped, giving omidBridge.method().
            if (arguments.length > 0) {
                for (final Object o : arguments) {
                    if (o == null) {
                        out.append("null");
                    } else if (o instanceof String) {
                        String s = o.toString();
                        // JSON objects are passed as-is, other strings are quoted
                        if (s.startsWith("{")) {
                            out.append(s);
                        } else {
                            out.append('"').append(s).append('"');
                        }
                    } else {
                        out.append(o);
                    }
                    out.append(",");
                }
                // Removes the comma written after the last argument.
                out.setLength(out.length() - 1);
            }
            final String script = out.append(")}").toString();
            final Handler handler = view.getHandler();
            // Run on the WebView's own thread when called from another looper
            if (handler == null || Looper.myLooper() == handler.getLooper()) {
                evaluateScript(view, script);
            } else {
                // Posts a c0_2 built from this bridge, the view and the script to the view's
                // handler.
                handler.post(new c0_2(this, view, script));
            }
        }
    }

}
