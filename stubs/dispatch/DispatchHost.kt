// Stand-in for a shrunk SDK host that runs its steps on an executor.
package dispatch

import java.util.concurrent.Executor

class DispatchHost(@JvmField val executor: Executor)
