// Stand-in for Firebase components (shrunk names): the component container s, its factory e_2 and qualified keys r_2.
package b6

interface s { fun e(key: Any?): Set<Any?> }
interface e_2 { fun h(component: s): Any? }
class r_2(val type: Class<*>) { companion object { @JvmStatic fun a(type: Class<*>) = r_2(type) } }
