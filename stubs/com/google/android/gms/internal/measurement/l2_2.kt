// Stand-in for the measurement client inside Firebase Analytics (shrunk name): runs the tasks handed to it.
package com.google.android.gms.internal.measurement

class l2_2 {
    var enabled = false
    fun b(task: Runnable) = task.run()
}
