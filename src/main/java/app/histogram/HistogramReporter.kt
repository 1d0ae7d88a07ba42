/*
 * Records a value through the delegate under its name, and again under "prefix.name" when a prefix
 * is given (prefix "ui" with name "load" gives "load" and "ui.load"). Each record is skipped
 * unless the filter is enabled; the default filter is DebugBuild.
 */
package app.histogram

import app.filter.ReportFilter

class HistogramReporter(
    private val histogramReporterDelegate: HistogramReporterDelegate
) {

    fun report(
        name: String,
        value: Long,
        prefix: String? = null,
        tag: String? = null,
        filter: ReportFilter = ReportFilter.DebugBuild
    ) {
        reportImpl(name, value, tag, filter)
        prefix?.let { reportImpl("$prefix.$name", value, tag, filter) }
    }

    private fun reportImpl(
        name: String,
        value: Long,
        tag: String?,
        filter: ReportFilter
    ) {
        if (filter.isEnabled()) {
            histogramReporterDelegate.record(name, tag, value)
        }
    }
}
