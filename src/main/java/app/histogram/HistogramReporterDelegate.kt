/*
 * Receives histogram records; the nested no-op object drops every value it is given.
 */
package app.histogram

interface HistogramReporterDelegate {
    fun record(histogramName: String, tag: String?, value: Long)

    object NoOpHistogramReporterDelegate : HistogramReporterDelegate {
        override fun record(histogramName: String, tag: String?, value: Long) = Unit
    }
}
