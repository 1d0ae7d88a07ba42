// Stand-in for Firebase common's library version components (shrunk names): version extractor, version set, registrar.
package u7

import android.content.Context

class e_2 { interface a_2 { fun a(context: Context): String } }
class d_2
class c_2 { companion object { @JvmField var b: c_2? = null } }
class b_2(val versions: Set<Any?>, val registrar: c_2)
