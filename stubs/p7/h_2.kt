// Stand-in for Firebase Performance's network metric logger (shrunk name): sends nothing.
package p7

object h_2 { @JvmStatic fun c(metric: n7.b_2) {} }
