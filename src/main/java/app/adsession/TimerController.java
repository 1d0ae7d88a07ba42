/*
 * Starts or stops TimerService's timer as app visibility changes, through one lazily created
 * shared instance.
 */
package app.adsession;

import android.os.Handler;

import app.config.SessionConfig;
import app.queue.MessageQueue;
import app.timer.TimerService;
import app.util.MathUtils;

public final class TimerController implements ActivityLifecycleTracker.VisibilityListener {
    public static TimerController instance;

    public SessionRegistry sessionRegistry;

    public float delay;

    public SessionConfig handler;

    public final MessageQueue timer;

    /**
     * The MathUtils argument is not stored; only the queue is kept, and delay starts at 0.
     */
    public TimerController(MathUtils unused, MessageQueue timer) {
        this.delay = 0.0f;
        this.timer = timer;
    }

    /**
     * Creates the instance on the first call with a new MessageQueue; later calls return that same
     * object.
     */
    public static TimerController getInstance() {
        if (instance == null) {
            final MessageQueue timer = new MessageQueue(16);
            instance = new TimerController(new MathUtils(20), timer);
        }
        return instance;
    }

    @Override
    public final void onVisibilityChanged(final boolean foreground) {
        if (foreground) {
            TimerService.startTimer();
        } else {
            // Stopping removes the pending timerRunnable and clears TimerService.handler. When the
            // handler is already null, there is nothing to cancel and nothing happens.
            final Handler timerHandler = TimerService.handler;
            if (timerHandler != null) {
                timerHandler.removeCallbacks(TimerService.timerRunnable);
                TimerService.handler = null;
            }
        }
    }
}
