/*
 * Receives screen on and off broadcasts and forwards them to the shared DeviceLockTracker.
 */
package app.adsession;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ScreenStateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final DeviceLockTracker tracker = DeviceLockTracker.instance;

        // Calls getAction directly, so the intent must carry an action.
        final boolean locked = intent.getAction().equals("android.intent.action.SCREEN_OFF");
        final boolean background;

        if (locked) {
            background = tracker.locked;
        } else {
            if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                background = tracker.locked;
            } else {
                // Any action other than SCREEN_OFF or SCREEN_ON leaves the tracker untouched.
                return;
            }
        }

        // Passes screen-off as the first argument and the tracker's current locked flag as the
        // second. screenOff is stored only afterwards, so updateLockState compares against the
        // prior value.
        tracker.updateLockState(locked, background);
        tracker.screenOff = locked;
    }
}
