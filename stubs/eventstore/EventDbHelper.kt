// Stand-in for Google datatransport runtime's event store database helper (schema manager).
package eventstore

import android.content.Context

class EventDbHelper(val context: Context, val name: String, val version: Int) {
    companion object { const val VERSION = 5 }
}
