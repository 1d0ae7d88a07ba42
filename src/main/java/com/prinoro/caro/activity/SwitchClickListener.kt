/*
 * Dispatches a click to one of many unrelated actions chosen by the type code given at
 * construction, casting target to the class that code expects. A target of the wrong class fails
 * with ClassCastException only when clicked. Several branches share AppUtils.lastClickTime as a
 * 350 ms debounce, so a click accepted in one branch also blocks a quick click in any other branch
 * that checks it. Codes outside 0 to 15 all fall to the else branch.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActionRunnable
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prinoro.caro.R
import com.prinoro.caro.fragment.DraftsFragment
import com.prinoro.caro.fragment.FavoritesFragment
import com.prinoro.caro.gallerymodule.MediaActivity
import com.yandex.div.core.view2.errors.ErrorView
import com.telriro.premiumhelper.c_2
import com.telriro.premiumhelper.f_2
import com.telriro.premiumhelper.ui.rate.RateBarDialog
import com.telriro.premiumhelper.ui.startlikepro.StartLikeProActivity
import compat.ResourceCompat
import app.ui.PreviewPagerAdapter3
import app.util.AppUtils
import app.util.FileStorage
import app.util.TemplateState
import video.VideoExportConfig

class SwitchClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Dismisses only when the sheet is showing; any exception from dismissing is
                // logged and swallowed.
                val dialog = target as BottomSheetDialog

                try {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            1 -> {
                val fontsActivity = target as FontsActivity

                // Debounce: a click within 350 ms of the last accepted one is dropped. E.g. last
                // accepted at 800 ms, a click at 1000 ms (200 ms later) is ignored, while one at
                // 1150 ms passes and becomes the new reference.
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    fontsActivity.openFontPicker()
                }
            }

            2 -> {
                val logosActivity = target as LogosActivity
                try {
                    // Hides the floating button, then posts RefreshListRunnable with code 0 onto
                    // the button's view queue so it runs after the current UI pass.
                    if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) {
                        AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                        (logosActivity.binding.d as FloatingActionButton).hide()
                        (logosActivity.binding.d as FloatingActionButton).post(RefreshListRunnable(logosActivity, 0))
                    }
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }

            3 -> {
                val previewActivity = target as PreviewActivity
                // Acts only when a frame is selected and it is blank or its template file exists;
                // otherwise the click does nothing.
                val frame = WorkSpaceActivity.selectedFrame
                if (frame != null && (frame.blank == 1 || FileStorage.templateExists(
                        previewActivity.getActivityContext(),
                        WorkSpaceActivity.selectedFrameName
                    ))
                ) {
                    // selectedIndex is reset before the debounce check, so it clears even on a
                    // dropped click.
                    TemplateState.selectedIndex = -1
                    if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) {
                        AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                        var hasEmptySlot = false
                        // With itemTotal of zero the scan is skipped and saving proceeds;
                        // otherwise any empty path string counts as a missing image.
                        if (TemplateState.itemTotal != 0) {
                            for (str in TemplateState.pathList) {
                                if (str == "") {
                                    hasEmptySlot = true
                                }
                            }
                        }
                        if (!hasEmptySlot) {
                            // Drafts go through saveDraft, everything else through
                            // saveTemplate(false).
                            if (WorkSpaceActivity.isDraft) {
                                previewActivity.saveDraft()
                            } else {
                              previewActivity.saveTemplate(false)
                            }
                        } else {
                            // With an empty slot the user is asked first: Continue hands off to
                            // DialogActionListener with code 0, Cancel to DialogDismissListener2
                            // with code 1.
                            try {
                                val builder = AlertDialog.Builder(previewActivity.getActivityContext(), R.style.AlertDialogTheme)
                                builder.setTitle(previewActivity.getString(R.string.prompt_no_image_selected))
                                builder.setMessage(previewActivity.getString(R.string.prompt_no_image_selected_message))
                                builder.setPositiveButton(previewActivity.getString(R.string.button_continue), DialogActionListener(previewActivity, 0))
                                builder.setNegativeButton(previewActivity.getString(R.string.button_cancel), DialogDismissListener2(1))
                                val dialog = builder.create()
                                dialog.show()
                                // -1 and -2 are DialogInterface's positive and negative button
                                // ids; buttons are styled after show() with the app's asset fonts
                                // at 14 sp.
                                val button = dialog.getButton(-1)
                                button.setTextColor(ResourceCompat.getColor(previewActivity.getActivityContext(), R.color.appItem))
                                button.typeface = Typeface.createFromAsset(previewActivity.assets, "fonts/caro_medium.ttf")
                                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                                val button2 = dialog.getButton(-2)
                                button2.setTextColor(ResourceCompat.getColor(previewActivity.getActivityContext(), R.color.black))
                                button2.typeface = Typeface.createFromAsset(previewActivity.assets, "fonts/caro_regular.ttf")
                                button2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                                // Message and title are found by platform ids; if either is
                                // missing the !! throws and the catch logs it, leaving the rest
                                // unstyled.
                                val textView = dialog.window!!.findViewById<TextView>(android.R.id.message)!!
                                textView.typeface = Typeface.createFromAsset(previewActivity.assets, "fonts/caro_regular.ttf")
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                                val textView2 = dialog.window!!.findViewById<TextView>(android.R.id.title)!!
                                textView2.typeface = Typeface.createFromAsset(previewActivity.assets, "fonts/caro_medium.ttf")
                                textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

            4 -> {
                val previewVideoActivity = target as PreviewVideoActivity

                // currentPosition is both a divisor and, truncated, the index into every
                // per-option array below. E.g. position 2 gives 10000 / 2 - 1 = 4999 plus
                // durationOffsets[2].
                val position = previewVideoActivity.currentPosition
                val index = position.toInt()
                previewVideoActivity.totalDuration = (10000 / position - 1).toFloat() + previewVideoActivity.durationOffsets[index]
                previewVideoActivity.updateState(3)
                previewVideoActivity.binding.timelineView.clear()
                // The timeline is cleared, given an empty list, then the real frames, each time
                // with the new total duration.
                previewVideoActivity.binding.timelineView.setItems(ArrayList(), previewVideoActivity.totalDuration)
                previewVideoActivity.binding.timelineView.setItems(previewVideoActivity.frames, previewVideoActivity.totalDuration)
                // Frame rate is fixed at 20; the source comes from sourceValues and the value from
                // the square list for 1:1, the portrait list for 4:5, otherwise the generic list,
                // all at the same index.
                VideoExportConfig.frameRate = 20
                VideoExportConfig.selectedSource = previewVideoActivity.sourceValues[index]
                previewVideoActivity.frameItems[index].javaClass
                VideoExportConfig.selectedValue =
                    if (previewVideoActivity.ratio == "1:1") previewVideoActivity.squareValues[index] else if (previewVideoActivity.ratio == "4:5") previewVideoActivity.portraitValues[index] else previewVideoActivity.otherValues[index]
            }

            5 -> (target as SavedActivity).finish()
            6 -> {
                val settingsActivity = target as SettingsActivity
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    // The languages screen opens and settings finishes in either case; c_2.a_2.a
                    // runs first only when c_2.c() returns false.
                    if (!c_2.c()) {
                        c_2.a_2.a(settingsActivity)
                    }
                    settingsActivity.startActivity(
                        Intent(
                            settingsActivity.getActivityContext(),
                            LanguagesActivity::class.java
                        )
                    )
                    settingsActivity.finish()
                }
            }

            7 -> {
                val panLayout = target as WebViewActivity
                var connected = false
                try {
                    // Any exception while reading connectivity leaves connected false, so the
                    // offline path runs.
                    val manager = panLayout.getSystemService("connectivity") as ConnectivityManager
                    if (manager.activeNetworkInfo != null && manager.activeNetworkInfo!!.isConnected) {
                        connected = true
                    }
                } catch (e: Exception) {
                    // Treated as offline.
                }
                // Online: load the page, hide the root view and the progress bar, and return;
                // offline: the root view is shown instead.
                if (connected) {
                    panLayout.loadPage()
                    panLayout.binding.root.visibility = View.GONE
                    (panLayout.binding.list as ProgressBar).visibility = View.GONE
                    return
                }
                panLayout.binding.root.visibility = View.VISIBLE
            }

            8 -> {
                val draftsFragment = target as DraftsFragment
                try {
                    // A null binding throws at !! and is logged; otherwise ActionRunnable with
                    // code 7 is posted on the recycler view's queue.
                    val m = draftsFragment.binding!!
                    (m.recyclerView as RecyclerView).post(ActionRunnable(draftsFragment, 7))
                } catch (e3: Exception) {
                    e3.printStackTrace()
                }
            }

            9 -> {
                val favoritesFragment = target as FavoritesFragment
                try {
                    // Same as the drafts branch, with code 8 for the favorites fragment.
                    val m = favoritesFragment.binding!!
                    (m.recyclerView as RecyclerView).post(ActionRunnable(favoritesFragment, 8))
                } catch (e4: Exception) {
                    e4.printStackTrace()
                }
            }

            10 -> (target as com.yandex.div.core.view2.errors.a_2).c.invoke()
            11 -> {
                (target as ErrorView).run {
                    d.a(com.yandex.div.core.view2.errors.e_2.a(d.g, true, 0, 0, null, null, 30))
                }
            }

            12 -> (target as StartLikeProActivity).k()
            13 -> {
                val mediaActivity = target as MediaActivity
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    // Debounced the same way as the other branches before reloading the media
                    // list.
                    mediaActivity.mediaLoader.reload()
                }
            }

            14 -> {
                val pagerAdapter = target as PreviewPagerAdapter3
                // A pageLayout of -1 skips the callback; otherwise the listener, if set, gets the
                // current pageLayout.
                if (pagerAdapter.pageLayout != -1) {
                    val listener = pagerAdapter.listener
                    if (listener != null) {
                        listener.onPageChanged(pagerAdapter.pageLayout)
                    }
                }

            }

            // dismissAllowingStateLoss dismisses without throwing when the activity state is
            // already saved.
            15 -> (target as RateBarDialog).dismissAllowingStateLoss()
            else -> {
                // Reached by any code other than 0 to 15; passes "negative" to f_2.a_2.a().h.j
                // before dismissing the dialog.
                val dialog = target as com.telriro.premiumhelper.ui.rate.e_2
                f_2.C.javaClass
                f_2.a_2.a().h.j("negative")
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
