// Stand-in for Google datatransport runtime's shrunk transport context (one backend destination).
package b4

class s(@JvmField val backendName: String)
