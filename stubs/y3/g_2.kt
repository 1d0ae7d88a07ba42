// Stand-in for Google datatransport's shrunk failure callback.
package y3

interface g_2 { fun b(exception: Exception) }
