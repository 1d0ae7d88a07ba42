// Stand-in for Google datatransport runtime's creation-context factory (context plus wall and monotonic clocks).
package backend

import android.content.Context

class ContextFactory(val context: Context, val wallClock: Any?, val monotonicClock: Any?)
