/*
 * A Runnable for TemplateListActivity that does one of two jobs, chosen by action: 0 checks
 * connectivity and shows an offline snackbar, and any other value reloads the templates. The
 * snackbar is built once and kept in the activity's snackbar field, so later runs reuse the same
 * instance with its retry action and callback.
 */
package com.prinoro.caro.activity

import android.content.Context
import android.net.ConnectivityManager
import android.widget.FrameLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.prinoro.caro.R

class ConnectionCheckTask(
    private val activity: TemplateListActivity,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                // Built lazily, so repeated checks share one snackbar; every later step in this
                // branch relies on snackbar being non-null.
                if (activity.snackbar == null) {
                    activity.snackbar = Snackbar.make(
                        activity.binding.rootLayout,
                        activity.getString(R.string.offline_worning),
                        Snackbar.LENGTH_INDEFINITE
                    )
                    ((activity.snackbar!!.view as android.view.ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView
                        .setTextColor(-256)
                    // The retry action and the callback below are attached only once, when the
                    // snackbar is first created.
                    activity.snackbar!!.setAction(
                        activity.getString(R.string.btn_retry),
                        TemplateListClickListener3()
                    )
                    activity.snackbar!!.addCallback(TemplateListActivity.TemplateListSnackbarCallback(activity))
                    // The params are cast to FrameLayout.LayoutParams so gravity can be set, then
                    // assigned back for the change to take effect.
                    val layoutParams =
                        activity.snackbar!!.view.layoutParams as FrameLayout.LayoutParams
                    layoutParams.gravity = 80
                    activity.snackbar!!.view.layoutParams = layoutParams
                }
                // Nothing happens while the snackbar is already visible or when the activity has
                // turned network checks off.
                if (!activity.snackbar!!.isShown && !activity.isNetworkCheckSkipped) {
                    try {
                        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        // An active, connected network means online, so the snackbar is not shown;
                        // a null activeNetworkInfo falls through to the offline path.
                        if (cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected) {
                            return
                        }
                    } catch (e: Exception) {
                        // Connectivity could not be determined; treat as offline
                    }

                    activity.snackbar!!.show()
                }
            }
            else -> try {
                // Any non-zero action reloads; a failure is only logged.
                activity.loadTemplates()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }
}
