package app.listeners

import android.view.View
import app.ui.PreviewPagerAdapter2

/** Kind 4: a preview page of a popular template was tapped; its listener opens the template. */
class ClickActionListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val adapter = target as PreviewPagerAdapter2
        adapter.listener.onPageSelected(adapter.count)
    }
}
