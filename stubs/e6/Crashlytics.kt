// Stand-in for Firebase Crashlytics' shrunk native component and its holder.
package e6

import java.util.concurrent.atomic.AtomicReference

interface a_2

class c_2 { @JvmField val b = AtomicReference<a_2>() }
