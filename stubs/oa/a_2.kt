// Stand-in for a shrunk SDK object whose posted step a does nothing.
package oa

class a_2 {
    companion object { @JvmStatic fun a(owner: a_2) {} }
}
