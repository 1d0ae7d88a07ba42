// Stand-in for the premium-helper SDK's rate-us dialogs (shrunk names): d(rating, source) records nothing; d marks a given answer;
// its rating adapter d_2, items c_2, styles b_2 (a_2 smiles, b_2 stars) and theme with the fields the app's click handler reads.
package com.telriro.premiumhelper.ui.rate

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.RecyclerView

class RateBarDialog : AppCompatDialogFragment() {
    @JvmField var d = false
    @JvmField var g: Theme? = null
    @JvmField var j: TextView? = null
    @JvmField var m: View? = null
    @JvmField val n: Lazy<Theme> = lazy { Theme(null) }
    fun d(rating: Int, source: String) {}

    class Theme(@JvmField val colorRes: Int?)
    class c_2(@JvmField val a: Int, @JvmField var d: Int)
    interface b_2 { fun a(index: Int, selected: Int): Int }
    inner class Host { @JvmField val `this$0` = this@RateBarDialog }
    abstract class d_2(@JvmField val j: Host, @JvmField val k: List<c_2>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @JvmField var l = -1
    }
}

class a_2 : RateBarDialog.b_2 { override fun a(index: Int, selected: Int) = if (index == selected) 1 else 0 }
class b_2 : RateBarDialog.b_2 { override fun a(index: Int, selected: Int) = if (index <= selected) 1 else 0 }

class e_2 : AppCompatDialogFragment()
