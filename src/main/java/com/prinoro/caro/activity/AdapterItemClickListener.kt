/*
 * Handles a tapped list row in one of four hosts, chosen by type, with target cast to that host.
 * Type 0 opens a delete confirmation in FontsActivity for the tapped font position. Type 1 applies
 * a color in WorkSpaceActivity. Type 2 either returns the picked downloaded sticker to the calling
 * activity or hands off to RelaunchCoordinator. Any other type selects a sticker in
 * StickersFragment. Each cast sits outside the try blocks, so a type paired with the wrong target
 * throws ClassCastException.
 */
package com.prinoro.caro.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import androidx.activity.d_2
import com.prinoro.caro.R
import com.prinoro.caro.base.App
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.fragment.DownloadedStickersFragment
import com.prinoro.caro.fragment.StickersFragment
import com.prinoro.caro.model.DataBean
import com.telriro.premiumhelper.c_2
import com.telriro.premiumhelper.f_2
import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator

class AdapterItemClickListener(val target: Any, val type: Int) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View, i: Int, id: Long) {
        when (type) {
            0 -> {
                val activity = target as FontsActivity
                // Each of the four dialog strings comes from a resource id passed to d_2.i with
                // the app context.
                val dialogTitle = d_2.i(App.Companion.getInstance().context, R.string.delete_font_title, "getString(...)")
                val dialogMessage = d_2.i(App.Companion.getInstance().context, R.string.delete_font_message, "getString(...)")
                val negativeText = d_2.i(App.Companion.getInstance().context, R.string.dialog_cancel, "getString(...)")
                // The delete string is the positive label and cancel the negative one. The tapped
                // position i and the activity go to ConfirmDialogListener, and a
                // DialogDismissListener of kind 0 is attached.
                BaseActivity.showConfirmDialog(activity, dialogTitle, dialogMessage,
                        d_2.i(App.Companion.getInstance().context, R.string.dialog_delete, "getString(...)"), negativeText,
                        ConfirmDialogListener(i, 0, activity), DialogDismissListener(0), 144)
            }

            1 -> {
                val activity = target as WorkSpaceActivity
                val t = activity.colorNameItems
                // The gradient list is scrolled to the tapped row before its color code is applied
                // to the activity.
                activity.binding.gradientRecyclerView.smoothScrollToPosition(i)
                activity.onColorCodeSelected(t[i].colorCode)
                // Only the color-name adapter gets the chosen code, while palette and custom
                // adapters receive an empty code. Adapters are nullable and are skipped when
                // absent.
                try {
                    if (activity.colorNameAdapter != null)
                        activity.colorNameAdapter!!.selectColor(t[i].colorCode)
                    if (activity.paletteAdapter != null)
                        activity.paletteAdapter!!.selectColor("")
                    if (activity.customColorAdapter != null)
                        activity.customColorAdapter!!.selectColor("")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                val fragment = target as DownloadedStickersFragment
                val stickers = fragment.stickerList
                try {
                    App.Companion.getInstance()
                    // The sticker is handed back when c_2.c() holds or the sticker's paid field is
                    // 0. For example, a sticker with paid 0 always takes this branch whatever
                    // c_2.c() returns.
                    if (c_2.c() || stickers[i].paid == 0) {
                        val intent = Intent()
                        intent.putExtra("stickerPath", stickers[i].path)
                        intent.putExtra("isColor", stickers[i].isColor)
                        // The result carries "stickerPath" and "isColor" with RESULT_OK, and the
                        // host activity is then finished so the caller receives it.
                        fragment.requireActivity().setResult(Activity.RESULT_OK, intent)
                        fragment.requireActivity().finish()
                    } else {
                        val activity = fragment.requireActivity()
                        if (!c_2.c()) {
                            f_2.a_2.a()
                            // Passes the activity, the label "Stickers Download" and -1 to
                            // RelaunchCoordinator.a_2.a.
                            RelaunchCoordinator.a_2.a(activity, "Stickers Download", -1)
                        }
                    }
                } catch (e: Exception) {
                    // An index past the sticker list lands here and only prints the trace.
                    e.printStackTrace()
                }

            }
            else -> {
                val fragment = target as StickersFragment
                try {
                    // The list element must be a DataBean. Its row index is stored on it before
                    // selectSticker so the fragment receives the position with the bean.
                    val dataBean = fragment.stickers[i] as DataBean
                    dataBean.adapterPosition = i
                    fragment.selectSticker(dataBean)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }
}
