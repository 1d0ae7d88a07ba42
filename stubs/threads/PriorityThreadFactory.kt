// Stand-in for Firebase's prioritized thread factory: the priority and StrictMode policy of its threads.
package threads

import android.os.StrictMode

class PriorityThreadFactory(@JvmField val threadPriority: Int, @JvmField val threadPolicy: StrictMode.ThreadPolicy?)
