// Stand-in for the premium-helper SDK's rate dialog look (shrunk name): button colour and optional texts.
package zc

class d_2(@JvmField val a: Int, @JvmField val b: Int?, @JvmField val c: Int?, @JvmField val d: Int?)
