/*
 * Specializes ActivityLifecycleTracker for ad sessions. Reported foreground changes become
 * setState bridge calls, and a stop still counts as foreground while any tracked ad view holds
 * window focus.
 */
package app.adsession;

import android.annotation.SuppressLint;
import android.view.View;

import com.iab.omid.library.vungle.publisher.AdSessionStatePublisher;

import app.session.AdSessionHolder;

import java.util.Collections;

public final class ViewStateTracker extends ActivityLifecycleTracker {
    @SuppressLint("StaticFieldLeak")
    public static final ViewStateTracker instance = new ViewStateTracker();

    public ViewStateTracker() {
    }

    @Override
    public final void onForegroundChanged(final boolean foreground) {
        // Skips sessions whose publisher.b holds null. The others get "foregrounded" or
        // "backgrounded" followed by publisher.a.
        for (final AdSessionHolder holder : Collections.unmodifiableCollection(SessionRegistry.instance.sessions)) {
            AdSessionStatePublisher publisher = holder.publisher;
            if (publisher.b.get() != null) {
                JsBridge.instance.callBridge(publisher.h(), "setState",
                        foreground ? "foregrounded" : "backgrounded",
                        publisher.a);
            }
        }
    }

    @Override
    public final boolean isWindowFocused() {
        // Returns true for the first tracked view that is still referenced and focused. Cleared
        // references are skipped, and an empty list gives false.
        for (final AdSessionHolder holder : Collections.unmodifiableCollection(SessionRegistry.instance.trackedSessions)) {
            final View view = holder.viewRef.get();
            if (view != null && view.hasWindowFocus()) {
                return true;
            }
        }
        return false;
    }
}
