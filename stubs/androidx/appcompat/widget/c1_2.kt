// Stand-in for an AppCompat internal (shrunk c1_2) whose hide step c(Boolean) the code posts: does nothing here.
package androidx.appcompat.widget

class c1_2 {
    fun c(immediate: Boolean) {}
}
