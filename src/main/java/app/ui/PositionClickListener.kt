/*
 * One click listener shared by several adapters, where type picks the adapter cast and the
 * behaviour. Type 0 is ColorNameAdapter, 1 is TemplateAdapter2, 2 is FontAdapter, 3 is
 * ColorAdapter, and any other value is UserLogoAdapter. The type must match the adapter passed in,
 * or the cast throws. Each branch dereferences that adapter's listener with !!, so the listener
 * must be set first. Font and logo clicks share AppUtils.lastClickTime as a 350 ms debounce.
 */
package app.ui

import android.content.Context
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.FileStorage
import com.prinoro.caro.R
import com.prinoro.caro.activity.WorkSpaceActivity
import com.prinoro.caro.base.App
import com.telriro.premiumhelper.c_2
import com.telriro.premiumhelper.f_2
import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator
import java.io.File

class PositionClickListener(
    val position: Int,
    val adapter: RecyclerView.Adapter<*>,
    val type: Int
 ) : View.OnClickListener {

    /**
     * Lets callers pass the adapter first; the values are the same.
     */
    constructor(adapter: RecyclerView.Adapter<*>, position: Int, type: Int) : this(position, adapter, type)

    /**
     * A method to handle the click event based on the list 'type'.
     */
    override fun onClick(view: View) {
        when (type) {
            // The listener hears about the click first. Then only the clicked item is flagged as
            // selected and the list is redrawn.
            0 -> {
                val colorNameAdapter = adapter as ColorNameAdapter
                val listener = colorNameAdapter.itemClickListener!!
                listener.onItemClick(null, view, position, colorNameAdapter.getItemId(position))
                val items = colorNameAdapter.items
                for (i in 0 until items.size) {
                    items[i].isSelected = false
                }
                items[position].isSelected = true
                colorNameAdapter.notifyDataSetChanged()
            }
            1 -> {
                val templateAdapter = adapter as TemplateAdapter2
                val listener = templateAdapter.listener!!
                listener.onItemClick(null, view, position, templateAdapter.getItemId(position))
            }
            2 -> {
                val fontAdapter = adapter as FontAdapter
                // A position of -1 means the row's position is unknown, and the click is dropped.
                if (position != -1) {
                    val listener = fontAdapter.fontListener!!
                    val activity = listener.activity
                    if (position != -1) {
                        App.getInstance()
                        // When c_2.c() returns true, every font is opened directly, pro or not.
                        if (c_2.c()) {
                            showOrDownloadFont(activity, position)
                        } else if (activity.fontList[position].pro == 1) {
                            // Pro fonts need a connection, and offline clicks fall through to the
                            // toast.
                            if (isConnected(activity)) {
                                // The position is stored before the debounce check, so even an
                                // ignored click updates it.
                                activity.selectedFontPosition = position
                                // Ignore clicks that follow the previous one too quickly
                                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) {
                                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                                    val currentActivity = activity.getActivity()
                                    // When c_2.c() returns false, this calls f_2.a() and then
                                    // RelaunchCoordinator.a with the current activity and
                                    // "Workspace".
                                    if (!c_2.c()) {
                                        f_2.a()
                                        RelaunchCoordinator.a(currentActivity, "Workspace", -1)
                                        return
                                    }
                                }
                                // Returning here keeps the no-internet toast for the offline case
                                // only.
                                return
                            }
                            showNoInternetToast(activity)
                        } else {
                            showOrDownloadFont(activity, position)
                        }
                    }
                }
            }
            3 -> {
                val colorAdapter = adapter as ColorAdapter
                val colors = colorAdapter.colors
                // Clicking the already selected colour does nothing, except at position 0, which
                // is handled again every time.
                if (colors[position].isSelected && position != 0) {
                    return
                }
                val listener = colorAdapter.colorListener!!
                listener.onItemClick(null, view, position, colorAdapter.getItemId(position))
                for (i in 0 until colors.size) {
                    colors[i].isSelected = false
                }
                colors[position].isSelected = true
                colorAdapter.notifyDataSetChanged()
            }
            else -> {
                // Reached by type 4 from UserLogoAdapter and by any other unmatched type. The
                // click is debounced by 350 ms, then forwarded when the position is known.
                val userLogoAdapter = adapter as UserLogoAdapter
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    if (position != -1) {
                        val listener = userLogoAdapter.itemClickListener!!
                        listener.onItemClick(null, view, position, userLogoAdapter.getItemId(position))
                    }
                }
            }
        }
    }

    /**
     * Applies the stored font file, or downloads it first when it is not stored yet.
     */
    private fun showOrDownloadFont(activity: WorkSpaceActivity, position: Int) {
        // Scrolls the font list to the clicked row, falling back to row 0 for -1.
        activity.binding.fontsRecyclerView.smoothScrollToPosition(if (position != -1) position else 0)
        val path = FileStorage.findFontFile(activity, activity.fontList[position].name)
        // When findFontFile returns an empty string, the font is downloaded if there is a
        // connection. Otherwise the no-internet toast is shown.
        if (path == "") {
            if (isConnected(activity)) {
                val data = activity.fontList[position]
                // The download URL is built from the font's folder_path followed by its name.
                activity.FontDownloadTask(data).execute(
                    activity.buildUrl(activity.fontList[position].font.folder_path + activity.fontList[position].font.name)
                )
                return
            }
            showNoInternetToast(activity)
        } else {
            // A stored font is loaded from its file and applied together with its name and
            // category id.
            activity.applyFont(
                activity.fontList[position].name,
                Typeface.createFromFile(File(path).absolutePath),
                activity.fontList[position].fontcategory_id
            )
        }
    }

    /**
     * Returns false when there is no active network, when that network is not connected, or when
     * the check throws. Returns true otherwise.
     */
    private fun isConnected(context: Context): Boolean {
        try {
            val manager = context.getSystemService("connectivity") as ConnectivityManager
            if (manager.activeNetworkInfo == null) {
                return false
            }
            val activeNetworkInfo = manager.activeNetworkInfo!!
            if (!activeNetworkInfo.isConnected) {
                return false
            }
        } catch (e: Exception) {
            return false
        }
        return true
    }

    private fun showNoInternetToast(activity: WorkSpaceActivity) {
        activity.toast?.cancel()
        // Any earlier toast is cancelled first, so repeated offline clicks do not queue messages;
        // 0 is the short duration.
        val toast = Toast.makeText(activity.applicationContext, activity.getString(R.string.no_internet_toast), 0)
        activity.toast = toast
        toast.show()
    }
}
