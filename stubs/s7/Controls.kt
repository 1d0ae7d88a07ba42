// Stand-in for a shrunk SDK control pair (s7.c_2: d, e) and its owner (s7.d_2: n, enabled flag s).
package s7

class c_2 {
    class Control { fun a(enabled: Boolean) {} }
    @JvmField val d = Control()
    @JvmField val e = Control()
}

class d_2 {
    @JvmField val n = c_2()
    @JvmField var s = false
}
