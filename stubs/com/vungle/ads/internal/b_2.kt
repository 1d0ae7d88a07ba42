// Stand-in for a shrunk Vungle SDK internal whose posted step (a.b) does nothing.
package com.vungle.ads.internal

class b_2 {
    object a { @JvmStatic fun b(owner: b_2) {}; @JvmStatic fun d(owner: b_2) {} }
}
