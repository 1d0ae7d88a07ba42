// Stand-in for a shrunk OkHttp/okio value that prints itself (appended to a message).
package ff

class f_2(private val text: String) { override fun toString() = text }
