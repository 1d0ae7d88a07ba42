// Stand-in for the shrunk Timber-style logging facade the SDKs log through: logs to nowhere.
package kf

object a_2 {
    class Tree {
        fun a(message: String?) {}
        fun c(message: Any?) {}
        fun d(error: Throwable?) {}
    }
    private val tree = Tree()
    @JvmStatic fun e(tag: String) = tree
    @JvmStatic fun c(error: Throwable?) {}
}
