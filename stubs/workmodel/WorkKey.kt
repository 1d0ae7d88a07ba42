// Stand-in for WorkManager's generational work id (newer than the served work-runtime 2.7.1).
package workmodel

class WorkKey(val workSpecId: String, val generation: Int)
