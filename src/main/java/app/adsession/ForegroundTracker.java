/*
 * On each background-to-foreground transition, records a timestamp and, while active, hands a copy
 * of it to the publisher of each tracked session. The shared instance is built in a static block
 * together with a fresh ActivityLifecycleTracker.
 */
package app.adsession;

import app.session.AdSessionHolder;
import app.util.CoreUtils;

import java.util.Collections;
import java.util.Date;

public final class ForegroundTracker implements ActivityLifecycleTracker.VisibilityListener {

    public static final ForegroundTracker instance;
    /**
     * Gates only the dispatch to sessions; timestamps are still recorded while it is false.
     */
    public boolean active;

    public Date lastUpdate;

    public CoreUtils pool;

    public ActivityLifecycleTracker tracker;

    public boolean foreground;

    static {
        final ActivityLifecycleTracker lifecycleTracker = new ActivityLifecycleTracker();
        final ForegroundTracker foregroundTracker = new ForegroundTracker();

        foregroundTracker.pool = new CoreUtils(26);

        foregroundTracker.tracker = lifecycleTracker;
        instance = foregroundTracker;
    }

    @Override
    public final void onVisibilityChanged(final boolean nowForeground) {
        if (!foreground && nowForeground) {
            final Date date = new Date();
            // Only a strictly later time is accepted. If the clock moved backwards, lastUpdate
            // stays unchanged and nothing is sent.
            if (lastUpdate == null || date.after(lastUpdate)) {
                lastUpdate = date;
                if (active) {
                    for (final AdSessionHolder holder : Collections.unmodifiableCollection(SessionRegistry.instance.trackedSessions)) {
                        // Each publisher gets its own clone, so changing it cannot alter
                        // lastUpdate.
                        holder.publisher.d(lastUpdate != null ? (Date) lastUpdate.clone() : null);
                    }
                }
            }
        }
        // Updated on every call, including transitions that are not reported, so the next
        // false-to-true change is still detected.
        foreground = nowForeground;
    }
}
