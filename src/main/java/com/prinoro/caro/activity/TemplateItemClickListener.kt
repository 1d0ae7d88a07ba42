/*
 * Handles taps on template list items. A tap that passes the shared 350 ms debounce either opens
 * the template at once or first checks the network. The check happens when c_2.c() is false and
 * the page type or view mode is 1. If online, it shows a download confirmation whose proceed
 * button gets a ConfirmDialogListener for the position. If offline, it calls showNoInternet.
 * Neither gated path calls openTemplate here.
 */
package com.prinoro.caro.activity

import app.ui.TemplateAdapter
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.SystemClock
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.prinoro.caro.R
import com.telriro.premiumhelper.c_2
import app.util.AppUtils

class TemplateItemClickListener(val activity: TemplateListActivity) : TemplateAdapter.PositionCallback {

    override fun onPageChanged(position: Int) {
        // Ignore taps that come within 350 ms of the previous one.
        if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350) {
            AppUtils.lastClickTime = SystemClock.elapsedRealtime()
            val content = activity.contents[position]
            if (!c_2.c() && (activity.pageType == 1 || activity.viewMode == 1)) {
                val context = activity.getContext()
                var isConnected = false
                // Any exception here, from the lookup or the cast, leaves isConnected false and so
                // leads to showNoInternet.
                try {
                    val manager = context.getSystemService("connectivity") as ConnectivityManager
                    if (manager.activeNetworkInfo != null) {
                        val activeNetworkInfo = manager.activeNetworkInfo!!
                        isConnected = activeNetworkInfo.isConnected
                    }
                } catch (e: Exception) {
                    // A failed lookup counts as offline.
                }
                if (isConnected) {
                    try {
                        // Title, message, labels and both listeners are set before create().
                        // Everything after show() only restyles the dialog.
                        val builder = AlertDialog.Builder(activity.getContext(), R.style.SimpleAlertDialogStyle)
                        builder.setTitle(activity.getString(R.string.media_download))
                        builder.setMessage(activity.getString(R.string.download_media))
                        builder.setNegativeButton(activity.getString(R.string.cancel), DialogDismissListener(1))
                        builder.setPositiveButton(activity.getString(R.string.proceed), ConfirmDialogListener(position, 1, activity))
                        val dialog = builder.create()
                        dialog.requestWindowFeature(1)
                        dialog.show()
                        // Buttons are looked up only after show(), because an AlertDialog builds
                        // them when it is shown.
                        val button = dialog.getButton(-1)
                        button.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.accent_color))
                        // Fonts are loaded from assets on every tap. If a load throws, the catch
                        // prints it, and the dialog, already shown, stays up with the styling
                        // applied so far.
                        button.setTypeface(Typeface.createFromAsset(activity.getContext().getAssets(), "fonts/caro_medium.ttf"))
                        button.setTextSize(2, 14.0f)
                        val button2 = dialog.getButton(-2)
                        button2.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.text_color_dark))
                        button2.setTypeface(Typeface.createFromAsset(activity.getContext().getAssets(), "fonts/caro_regular.ttf"))
                        button2.setTextSize(2, 14.0f)
                        val messageTextView = dialog.getWindow()!!.findViewById<TextView>(16908299)!!
                        messageTextView.setTypeface(Typeface.createFromAsset(activity.getContext().getAssets(), "fonts/caro_regular.ttf"))
                        messageTextView.setTextSize(2, 14.0f)
                        val titleTextView = dialog.getWindow()!!.findViewById<TextView>(16908310)!!
                        titleTextView.setTypeface(Typeface.createFromAsset(activity.getContext().getAssets(), "fonts/caro_medium.ttf"))
                        titleTextView.setTextSize(2, 16.0f)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // This return runs whether or not styling failed, so an online gated tap never
                    // falls through to openTemplate.
                    return
                }
                activity.showNoInternet()
                return
            }
            // Reached when c_2.c() is true or when neither pageType nor viewMode is 1.
            val item = activity.contents[position]
            activity.openTemplate(item)
        }
    }
}
