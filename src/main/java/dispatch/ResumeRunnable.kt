/*
 * Marks a BaseStubFragment as resumed, then inflates its stub content once and passes the inflated
 * view to onContentViewInflated.
 */
package dispatch

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.prinoro.caro.base.BaseStubFragment

/** Kind 3: a resumed BaseStubFragment inflates its stub content once, hiding the progress after. */
class ResumeRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        val fragment = target as BaseStubFragment
        fragment.resumed = true
        // resumed is set even on this early return, and the inflated flag stops a second inflation
        // of the stub.
        if (fragment.inflated || fragment.stub == null || fragment.binding == null) return
        (fragment.binding!!.d as ProgressBar).visibility = if (fragment.showProgress) View.VISIBLE else View.GONE
        fragment.onContentViewInflated(fragment.stub!!.inflate())
        fragment.inflated = true
        (fragment.binding!!.c as FrameLayout).findViewById<ProgressBar>(com.prinoro.caro.R.id.progress).visibility = View.GONE
    }
}
