// Stand-in for Google datatransport runtime's log tags.
package logging

object Logging { @JvmStatic fun getTag(name: String) = "TRuntime.$name" }
