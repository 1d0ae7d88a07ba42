// Stand-in for AndroidX core's activity recreator internals (shrunk into compat): no hidden relaunch methods are looked up, so activities use recreate().
package compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ActivityRelauncher {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * These hidden-API handles stay null in this stub, while AndroidX's ActivityRecreator looks
     * them up by reflection when the class loads.
     */
    public static Method relaunchMethod = null;
    public static Method stopMethod = null;
    public static Method legacyStopMethod = null;
    public static Field tokenField = null;
    public static Field mainThreadField = null;

    public static final class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
        public final Activity activity;
        public RecreationCallbacks(Activity activity) { this.activity = activity; }
        @Override public void onActivityCreated(Activity a, Bundle b) {}
        @Override public void onActivityStarted(Activity a) {}
        @Override public void onActivityResumed(Activity a) {}
        @Override public void onActivityPaused(Activity a) {}
        @Override public void onActivityStopped(Activity a) {}
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        @Override public void onActivityDestroyed(Activity a) {}
    }
}
