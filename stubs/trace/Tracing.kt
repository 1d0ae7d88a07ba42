// Stand-in for AndroidX tracing sections (records nothing).
package trace

object Tracing {
    object Sections {
        @JvmStatic fun begin(name: String) {}
        @JvmStatic fun end() {}
    }
}
