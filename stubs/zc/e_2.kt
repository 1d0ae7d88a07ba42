// Stand-in for the premium-helper SDK's pair of support addresses (shrunk name).
package zc

class e_2(@JvmField val a: String, @JvmField val b: String)
