/*
 * Tracks whether the app has a started activity on screen and keeps the answer in inForeground.
 * Only start and stop callbacks change that state; the other lifecycle callbacks do nothing. A
 * change is reported only while registered is true: first to the overridable onForegroundChanged
 * hook, then to the optional VisibilityListener. Subclasses can override isWindowFocused so that a
 * stop event still counts as foreground while some view they watch keeps window focus.
 */
package app.adsession;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Gates notifications. While false, inForeground is still updated, but neither the hook nor
     * the listener is called, and a change made before registration is not replayed later.
     */
    public boolean registered;

    public boolean inForeground;

    public VisibilityListener listener;

    /**
     * Default of false means only process importance decides the state on stop; ViewStateTracker
     * overrides it.
     */
    public boolean isWindowFocused() {
        return false;
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
    }

    @Override
    public final void onActivityResumed(final Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(final Activity activity) {
    }

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Any start moves a background state to foreground. Further starts while already
        // foreground do nothing, so one transition is reported once.
        if (!inForeground) {
            inForeground = true;
            if (registered) {
                onForegroundChanged(true);
                if (listener != null) {
                    listener.onVisibilityChanged(true);
                }
            }
        }
    }

    @Override
    public final void onActivityStopped(final Activity activity) {
        // A stop alone does not mean background, since another activity of the app may already be
        // showing. Process importance or isWindowFocused decides instead. For example, importance
        // 100 keeps foreground true, so if the tracker was already foreground no event fires.
        final ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        final boolean foreground = process.importance == 100 || isWindowFocused();
        if (inForeground != foreground) {
            inForeground = foreground;
            if (registered) {
                onForegroundChanged(foreground);
                if (listener != null) {
                    listener.onVisibilityChanged(foreground);
                }
            }
        }
    }

    /**
     * Empty here; on each reported change it runs before the listener.
     */
    public void onForegroundChanged(final boolean foreground) {
    }

    /**
     * Receives the new foreground value after inForeground has been updated.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean foreground);
    }
}
