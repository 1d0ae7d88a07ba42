// Stand-in for a shrunk androidx.activity internal whose posted step a does nothing.
package androidx.activity

class h_2 {
    companion object { @JvmStatic fun a(owner: h_2) {} }
}
