// Stand-in for the premium-helper SDK's ad show errors (shrunk names): one per AppLovin error code, others by number or message.
package com.telriro.ads

open class i_2 {
    class h_2(val a: String?) : i_2()
    class o_2(val a: Int) : i_2()
    class n_2 : i_2() { companion object { @JvmField val b = n_2() } }
    class p_2 : i_2() { companion object { @JvmField val b = p_2() } }
    class m_2 : i_2() { companion object { @JvmField val b = m_2() } }
    class j_2 : i_2() { companion object { @JvmField val b = j_2() } }
    class i_3 : i_2() { companion object { @JvmField val b = i_3() } }
    class d_2 : i_2() { companion object { @JvmField val b = d_2() } }
    class c_2 : i_2() { companion object { @JvmField val b = c_2() } }
}
