/*
 * Sends the device lock state to the bridge of each registered ad session when the combined
 * screen-off or locked state flips. A single static instance is shared and fed by
 * ScreenStateReceiver.
 */
package app.adsession;

import android.annotation.SuppressLint;
import android.content.Context;

import com.iab.omid.library.vungle.publisher.AdSessionStatePublisher;

import app.session.AdSessionHolder;

import java.lang.ref.WeakReference;
import java.util.Collections;

public final class DeviceLockTracker {

    @SuppressLint("StaticFieldLeak")
    public static final DeviceLockTracker instance = new DeviceLockTracker();

    /**
     * Neither flag is written by updateLockState. The receiver sets screenOff after its call, so
     * the comparison there uses the previous value.
     */
    public boolean screenOff;

    public boolean locked;

    public WeakReference<Context> context;

    public DeviceLockTracker() {
        this.screenOff = false;
        this.locked = false;
    }

    /**
     * The device counts as locked if either argument is true. Inside the loop, isNotVisible is
     * reused to hold that combined value.
     */
    public final void updateLockState(boolean isNotVisible, boolean isLocked) {
        // Only notify when the combined lock state actually changes
        final boolean needToUpdate = (isLocked || isNotVisible) != (this.locked || this.screenOff);
        if (!needToUpdate) {
            return;
        }
        // Walks a read-only view of the registry's sessions and skips any whose publisher.b holds
        // null.
        for (final AdSessionHolder holder : Collections.unmodifiableCollection(SessionRegistry.instance.sessions)) {
            AdSessionStatePublisher publisher = holder.publisher;
            isNotVisible = isLocked || isNotVisible;
            if (publisher.b.get() != null) {
                // For example, isLocked false and isNotVisible true sends "locked"; both false
                // sends "unlocked".
                JsBridge.instance.callBridge(publisher.h(), "setDeviceLockState", isNotVisible ? "locked" : "unlocked");
            }
        }
    }
}
