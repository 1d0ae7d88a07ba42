/*
 * payload holds either a name or a list. extra receives the URI only from the name-and-URI
 * constructor and stays null otherwise.
 */
package app.support

import android.net.Uri

class NamedValue : ic.a_2 {
    companion object {
        val DEFAULT_INSTANCE = MultiModeFactory(4)
    }

    var cachedHash: Int? = null
    val payload: Any
    var extra: Comparable<*>? = null

    constructor(name: String, value: Uri) {
        payload = name
        extra = value
    }

    constructor(items: List<*>) {
        payload = items
    }
}
