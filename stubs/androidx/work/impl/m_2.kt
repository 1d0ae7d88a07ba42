// Stand-in for WorkManager's shrunk processor of newer releases: stops a work item by its key.
package androidx.work.impl

import workmodel.WorkKey

class m_2 {
    val stopped = HashSet<String>()
    fun a(key: WorkKey, allowNoop: Boolean) { stopped.add(key.workSpecId) }
}
