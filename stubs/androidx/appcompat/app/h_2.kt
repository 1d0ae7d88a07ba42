// Stand-in for AppCompat's list of active delegates (shrunk internal name, no public field): read at start-up only.
package androidx.appcompat.app

object h_2 {
    @JvmField val h = ArrayList<java.lang.ref.WeakReference<AppCompatDelegate>>()
}
