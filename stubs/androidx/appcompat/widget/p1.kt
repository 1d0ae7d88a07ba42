// Stand-in for AppCompat's vector-resources switch (shrunk internal name, no public field): read at start-up only.
package androidx.appcompat.widget

object p1 {
    @JvmField var a = androidx.appcompat.app.AppCompatDelegate.isCompatVectorFromResourcesEnabled()
}
