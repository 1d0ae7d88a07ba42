// Stand-in for Yandex Div's histogram report filter (shrunk into app.filter): debug-only reports stay off.
package app.filter

interface ReportFilter {
    fun isEnabled(): Boolean

    object DebugBuild : ReportFilter {
        override fun isEnabled(): Boolean = false
    }
}
