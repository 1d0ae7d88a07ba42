/*
 * Defers the fragment's real content: onCreateView returns a frame holding a ViewStub and a
 * progress bar, and the layout from getStubLayoutResource is inflated into the stub later. In
 * onCreateView the resumed and inflated flags decide whether to inflate at once, and onPause,
 * onDetach and onDestroyView reset them. onResume posts a ResumeRunnable to the UI thread.
 * onContentViewInflated receives the content view right after the stub inflates.
 */
package com.prinoro.caro.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.j_2
import dispatch.ResumeRunnable
import views.ViewFinder
import com.prinoro.caro.R

abstract class BaseStubFragment : BaseFragment()
{
    /**
     * Cleared in onPause; onCreateView inflates at once only while this is true.
     */
    var resumed: Boolean = false

    /**
     * Whether the progress bar shows while the stub content is inflated.
     */
    var showProgress: Boolean = true

    var binding: j_2? = null

    /**
     * Stub that holds the content layout until it is inflated.
     */
    var stub: ViewStub? = null

    /**
     * Reset in onDetach and onDestroyView so that a recreated view inflates its stub again.
     */
    var inflated = false

    /**
     * Layout resource for the stub content view.
     *
     * @return Resource id
     */
    @LayoutRes abstract fun getStubLayoutResource(): Int

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val view = inflater.inflate(R.layout.layout_stub, container, false)

        // Starts as the stub id and switches to the progress id once the stub is found, so the
        // exception names the first missing view.
        var missingId = R.id.stub_view

        val stub_view = ViewFinder.find(R.id.stub_view, view) as ViewStub?

        if(stub_view != null)
        {
            missingId = R.id.progress

            val progress = ViewFinder.find(R.id.progress, view) as ProgressBar?

            if(progress != null)
            {
                val layout = view as FrameLayout

                // The binding holds the root frame and the progress bar, which the later steps
                // read back and cast.
                val stubInc = j_2(0)
                stubInc.c = layout
                stubInc.d = progress

                binding = stubInc

                stub = stub_view

                // The layout resource must be set before inflate is called.
                stub!!.setLayoutResource(getStubLayoutResource())

                // Inflate now in case the fragment is already resumed but the stub is not inflated yet.
                if (resumed && !inflated)
                {
                    (binding!!.d as ProgressBar).visibility = if (showProgress) View.VISIBLE else View.GONE

                    // ViewStub.inflate replaces the stub in the hierarchy and works only once per
                    // stub, which is why the inflated flag is kept.
                    val v = stub!!.inflate()

                    onContentViewInflated(v)

                    val root = binding!!.c as FrameLayout?

                    inflated = true

                    if (root != null) {
                        // Hides the progress bar once the content is in place, looking it up again
                        // by id from the root.
                        root.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    }

                }

                return binding!!.c as FrameLayout
            }
        }

        val missingName = view.resources.getResourceName(missingId)

        throw NullPointerException("Missing required view with ID: $missingName")
    }

    final override fun onDetach() {
        super.onDetach()

        inflated = false
    }

    final override fun onPause() {
        super.onPause()

        resumed = false
    }

    final override fun onResume() {
        super.onResume()

        // Posts through the host activity, so the fragment must be attached.
        activityBase.runOnUiThread(ResumeRunnable(this, 3))

    }

    override fun onDestroyView() {
        super.onDestroyView()

        inflated = false
        // Clearing binding drops the references to the destroyed view hierarchy.
        binding = null
    }


    abstract fun onContentViewInflated(view: View)

}
