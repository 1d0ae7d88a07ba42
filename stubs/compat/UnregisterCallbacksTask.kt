// Stand-in for AndroidX core's step that unregisters the recreation callbacks.
package compat

import android.app.Application

class UnregisterCallbacksTask(val application: Application, val callback: Application.ActivityLifecycleCallbacks) : Runnable {
    override fun run() = application.unregisterActivityLifecycleCallbacks(callback)
}
