// Stand-in for AndroidX view binding's child lookup (ViewBindings.findChildViewById).
package viewbinding

import android.view.View

object ViewLookup { @JvmStatic fun findChild(id: Int, root: View): View? = root.findViewById(id) }
