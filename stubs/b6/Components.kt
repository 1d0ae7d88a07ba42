// Stand-in for Firebase components (shrunk names): the component container s and qualified keys r_2.
package b6

interface s { fun e(key: Any?): Set<Any?> }
class r_2(val type: Class<*>) { companion object { @JvmStatic fun a(type: Class<*>) = r_2(type) } }
