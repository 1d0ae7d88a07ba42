// Stand-in for Play Core's shrunk holder of its app-update module (lives under this package name in the code).
package androidx.appcompat.app

class j_2(@JvmField val d: Any?)
