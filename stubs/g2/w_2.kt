// Stand-in for WorkManager's shrunk work-spec store: holds no work specs.
package g2

class w_2 { fun i(workSpecId: String): Any? = null }
