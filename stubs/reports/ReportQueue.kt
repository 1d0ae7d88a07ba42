// Stand-in for Firebase Crashlytics' report queue: the transport it sends through.
package reports

class ReportQueue(@JvmField val transport: Any?)
