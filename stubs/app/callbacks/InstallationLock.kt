// Stand-in for Firebase Installations' cross-process file lock (shrunk into this package): in-process only here.
package app.callbacks

import android.content.Context

class InstallationLock {
    fun release() {}

    companion object { @JvmStatic fun acquire(context: Context): InstallationLock? = InstallationLock() }
}
