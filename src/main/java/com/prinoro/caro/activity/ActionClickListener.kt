/*
 * Routes clicks from many screens through one View.OnClickListener: the action number passed to
 * the constructor picks a branch, and that branch casts target to the one screen type it expects
 * and works on that screen's fields. Branches 0, 1 and 3 read and write the shared
 * AppUtils.lastClickTime, so a tap within 350 ms of an earlier recorded tap is dropped. Branch 8
 * rebuilds PopularFragment's visible list from its full template list using the filter choices
 * held in its store, then refreshes the adapter, the empty view and the filter listeners. Branch
 * 10 either opens the Google Photos picker or shows a snackbar explaining why it cannot.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.a_2
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConstants
import app.util.AppUtils
import callback.SnackbarCallback
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.prinoro.caro.R
import com.prinoro.caro.croppy.ui.ImageCropFragment
import com.prinoro.caro.fragment.FilterClickListener
import com.prinoro.caro.fragment.FilterResetClickListener
import com.prinoro.caro.fragment.HomeTabsFragment
import com.prinoro.caro.fragment.PopularFragment
import com.prinoro.caro.fragment.SubCategoryFragment
import com.prinoro.caro.gallerymodule.MediaActivity
import com.prinoro.caro.model.Content
import com.telriro.premiumhelper.c_2
import com.telriro.premiumhelper.f_2
import config.ConfigLimits
import androidx.core.view.ViewCompat as d0_2

/**
 * Click listener shared by several screens; [action] selects which handler runs on [target].
 */
class ActionClickListener(val target: Any, val action: Int): View.OnClickListener {
    /**
     * Every branch casts target without checking its type, so pairing an action with the wrong
     * screen throws ClassCastException on the first tap; any action outside 0–10 falls to the
     * final branch.
     */
    override fun onClick(view: View?) {
        when (action){
            0 -> {
                val activity: BrandsActivity = target as BrandsActivity
                // Debounce against the last recorded click. For example, last click at 1000 ms and
                // this tap at 1200 ms gives 200 < 350, so the tap is ignored and lastClickTime
                // keeps 1000.
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350L) {
                    return
                }
                // The time is recorded only after the check passes, so a burst of quick taps is
                // measured from the first accepted one.
                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                if (!c_2.c()) {
                    c_2.a_2.a(activity)
                }
                // The activity's intentContext is used as the Intent's context rather than the
                // activity itself.
                val intent = Intent(activity.intentContext, ColorPaletteActivity::class.java)
                activity.startActivity(intent)
            }
            1 -> {
                val activity: ColorPaletteActivity = target as ColorPaletteActivity
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350L) {
                    return
                }
                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                val adapter = activity.paletteAdapter
                // While the palette adapter is in edit mode, the tap only leaves that mode.
                // Otherwise, including when there is no adapter yet, the palette is opened.
                if (adapter != null && adapter.isEditing) {
                    adapter.resetEditState()
                } else {
                    activity.openPalette()
                }
            }
            2 -> {
                val activity: LanguagesActivity = target as LanguagesActivity
                activity.refreshLanguages()
            }
            3 -> {
                val activity: LogosActivity = target as LogosActivity
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350L) {
                    return
                }
                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                activity.openPicker()
            }
            4 -> {
                val activity: PreviewVideoActivity = target as PreviewVideoActivity
                val position = activity.position
                // Example: position 4 gives 12500 / 4 - 1 = 3124, plus sizes[4]. Position also
                // indexes sizes, so it must be a valid index there.
                activity.ratioValue = (12500 / position - 1).toFloat() + activity.sizes[position.toInt()]
                activity.step = 4
                activity.binding.previewView.clear()
                // The view gets an empty list and then the frames, both with the new ratioValue,
                // after clear() has run.
                activity.binding.previewView.setItems(ArrayList<Any>(), activity.ratioValue)
                activity.binding.previewView.setItems(activity.frames, activity.ratioValue)
                ConfigLimits.limit = 25
                ConfigLimits.minLimit = activity.minValues[activity.position.toInt()]
                // The per-position ratio limit comes from the table matching the exact ratio
                // string. For example, "4:5" with position 2 uses sizes4x5[2]; any other string,
                // such as "16:9", uses sizesDefault.
                ConfigLimits.ratioLimit = if (activity.ratio == "1:1") {
                    activity.sizes1x1[activity.position.toInt()]
                } else if (activity.ratio == "4:5") {
                    activity.sizes4x5[activity.position.toInt()]
                } else {
                    activity.sizesDefault[activity.position.toInt()]
                }
            }
            5 -> {
                val activity: SavedActivity = target as SavedActivity
                // Both actions are broadcast before this activity finishes, so any receiver
                // registered for them gets the chance to react.
                val intent = Intent()
                intent.action = AppConstants.actionCloseEdit
                activity.sendBroadcast(intent)
                val intent2 = Intent()
                intent2.action = AppConstants.actionClosePackList
                activity.sendBroadcast(intent2)
                if (!c_2.c()) {
                    c_2.a_2.a(activity)
                }
                activity.finish()
            }
            6 -> {
                val activity: ImageCropFragment = target as ImageCropFragment
                val callback = activity.callback
                // With no callback set, the click does nothing.
                if (callback != null) {
                    callback.invoke()
                }
            }
            7 -> {
                val activity: SubCategoryFragment = target as SubCategoryFragment
                // recyclerView must be non-null here or the !! throws. Scrolling to position 0
                // together with expanding the main app bar brings the list back to its top state.
                activity.recyclerView!!.smoothScrollToPosition(0)
                // activityBase is assumed to be MainActivity; any other host throws.
                val activity2 = activity.activityBase as MainActivity
                activity2.mainBinding().appBar.setExpanded(true, true)
                // The safe cast means elevation is only reset when the parent is a
                // HomeTabsFragment. Under any other parent this step is skipped.
                val parentFragment = activity.parentFragment as? HomeTabsFragment
                if (parentFragment != null) {
                    val appBarLayout = parentFragment.binding2!!.c as AppBarLayout?
                    if (appBarLayout != null) {
                        d0_2.setElevation(appBarLayout, 0.0f)
                    }
                }
            }
            8 -> {
                val activity: PopularFragment = target as PopularFragment
                val storeUserData = activity.getStoreUserData()
                val list = activity.popularList
                // Filtering always starts from templates, the full set, not from popularList.
                // Applying a new choice therefore never narrows an earlier filtered result.
                var list2: ArrayList<*> = activity.templates
                // Apply the filter only when at least one option was chosen
                if (storeUserData.getString("SELECTED_RATIO_NAME")!!.length > 0 || a_2.i(activity, "SELECTED_FRAMES_NAME") > 0 || a_2.i(activity, "SELECTED_PHOTOS_NAME") > 0) {
                    val activity3 = activity.activityBase as MainActivity
                    activity3.mainBinding().filterButton.isSelected = true
                    val activity4 = activity.bottomSheet
                    activity4?.dismiss()
                    // The pending NAME choices are copied into the ID keys. The branches below,
                    // and later filter runs, read only the ID keys.
                    storeUserData.putString("SELECTED_RATIO_ID", storeUserData.getString("SELECTED_RATIO_NAME")!!)
                    storeUserData.putString("SELECTED_FRAMES_ID", storeUserData.getString("SELECTED_FRAMES_NAME")!!)
                    storeUserData.putString("SELECTED_PHOTOS_ID", storeUserData.getString("SELECTED_PHOTOS_NAME")!!)
                    val selectedRatioId: String = storeUserData.getString("SELECTED_RATIO_ID")!!
                    // The branches test the a_2.i results for the three ID keys in turn, and the
                    // first combination that matches decides which fields must equal the stored
                    // IDs. Matching uses exact string equality. If no branch matches, list2 stays
                    // the full template list.
                    if (selectedRatioId.length > 0 && a_2.i(activity, "SELECTED_FRAMES_ID") == 0 && a_2.i(activity, "SELECTED_PHOTOS_ID") == 0) {
                        val arrayList: ArrayList<Any> = ArrayList<Any>()
                        for (next2 in list2) {
                            // Example: a stored ratio ID "1:1" keeps only templates whose ratio is
                            // exactly "1:1"; "1:1 " or a null ratio is dropped.
                            if ((next2 as Content.Data).ratio == storeUserData.getString("SELECTED_RATIO_ID")) {
                                arrayList.add(next2)
                            }
                        }
                        // The single-ratio case is chosen by the string length of the ratio ID.
                        // The cases below test it through a_2.i instead.
                        list2 = arrayList
                    } else {
                        if (a_2.i(activity, "SELECTED_FRAMES_ID") > 0 && a_2.i(activity, "SELECTED_RATIO_ID") == 0 && a_2.i(activity, "SELECTED_PHOTOS_ID") == 0) {
                            val arrayList2 = ArrayList<Any>()
                            for (next3 in list2) {
                                if ((next3 as Content.Data).frames == storeUserData.getString("SELECTED_FRAMES_ID")) {
                                    arrayList2.add(next3)
                                }
                            }
                            list2 = arrayList2
                        } else {
                            if (a_2.i(activity, "SELECTED_PHOTOS_ID") > 0 && a_2.i(activity, "SELECTED_RATIO_ID") == 0 && a_2.i(activity, "SELECTED_FRAMES_ID") == 0) {
                                val arrayList3 = ArrayList<Any>()
                                for (next4 in list2) {
                                    if ((next4 as Content.Data).photos == storeUserData.getString("SELECTED_PHOTOS_ID")) {
                                        arrayList3.add(next4)
                                    }
                                }
                                list2 = arrayList3
                            } else {
                                // This case requires all three fields of a template to match.
                                if (a_2.i(activity, "SELECTED_RATIO_ID") > 0 && a_2.i(activity, "SELECTED_FRAMES_ID") > 0 && a_2.i(activity, "SELECTED_PHOTOS_ID") > 0) {
                                    val arrayList4 = ArrayList<Any>()
                                    for (next5 in list2) {
                                        val data = next5 as Content.Data
                                        if (data.photos == storeUserData.getString("SELECTED_PHOTOS_ID") && data.ratio == activity.getStoreUserData().getString("SELECTED_RATIO_ID") && data.frames == activity.getStoreUserData().getString("SELECTED_FRAMES_ID")) {
                                            arrayList4.add(next5)
                                        }
                                    }
                                    list2 = arrayList4
                                } else {
                                    if (a_2.i(activity, "SELECTED_RATIO_ID") > 0 && a_2.i(activity, "SELECTED_FRAMES_ID") > 0 && a_2.i(activity, "SELECTED_PHOTOS_ID") == 0) {
                                        val arrayList5 = ArrayList<Any>()
                                        for (next6 in list2) {
                                            val data = next6 as Content.Data
                                            if (data.ratio == activity.getStoreUserData().getString("SELECTED_RATIO_ID") && data.frames == activity.getStoreUserData().getString("SELECTED_FRAMES_ID")) {
                                                arrayList5.add(next6)
                                            }
                                        }
                                        list2 = arrayList5
                                    } else {
                                        if (a_2.i(activity, "SELECTED_RATIO_ID") > 0 && a_2.i(activity, "SELECTED_FRAMES_ID") == 0 && a_2.i(activity, "SELECTED_PHOTOS_ID") > 0) {
                                            val arrayList6 = ArrayList<Any>()
                                            for (next7 in list2) {
                                                val data = next7 as Content.Data
                                                if (data.ratio == activity.getStoreUserData().getString("SELECTED_RATIO_ID") && data.photos == activity.getStoreUserData().getString("SELECTED_PHOTOS_ID")) {
                                                    arrayList6.add(next7)
                                                }
                                            }
                                            list2 = arrayList6
                                        } else {
                                            // Both this condition and its filter are the same as
                                            // the ratio-and-frames case above.
                                            if (a_2.i(activity, "SELECTED_RATIO_ID") > 0 && a_2.i(activity, "SELECTED_FRAMES_ID") > 0 && a_2.i(activity, "SELECTED_PHOTOS_ID") == 0) {
                                                val arrayList10 = ArrayList<Any>()
                                                for (next11 in list2) {
                                                    val data = next11 as Content.Data
                                                    if (data.ratio == activity.getStoreUserData().getString("SELECTED_RATIO_ID") && data.frames == activity.getStoreUserData().getString("SELECTED_FRAMES_ID")) {
                                                        arrayList10.add(next11)
                                                    }
                                                }
                                                list2 = arrayList10
                                            } else {
                                                if (a_2.i(activity, "SELECTED_RATIO_ID") == 0 && a_2.i(activity, "SELECTED_FRAMES_ID") > 0 && a_2.i(activity, "SELECTED_PHOTOS_ID") > 0) {
                                                    val arrayList7 = ArrayList<Any>()
                                                    for (next8 in list2) {
                                                        val data = next8 as Content.Data
                                                        if (data.photos == activity.getStoreUserData().getString("SELECTED_PHOTOS_ID") && data.frames == activity.getStoreUserData().getString("SELECTED_FRAMES_ID")) {
                                                            arrayList7.add(next8)
                                                        }
                                                    }
                                                    list2 = arrayList7
                                                } else {
                                                    if (a_2.i(activity, "SELECTED_RATIO_ID") > 0 && a_2.i(activity, "SELECTED_FRAMES_ID") == 0 && a_2.i(activity, "SELECTED_PHOTOS_ID") > 0) {
                                                        val arrayList8 = ArrayList<Any>()
                                                        for (next9 in list2) {
                                                            val data = next9 as Content.Data
                                                            if (data.ratio == activity.getStoreUserData().getString("SELECTED_RATIO_ID") && data.photos == activity.getStoreUserData().getString("SELECTED_PHOTOS_ID")) {
                                                                arrayList8.add(next9)
                                                            }
                                                        }
                                                        list2 = arrayList8
                                                    } else {
                                                        if (a_2.i(activity, "SELECTED_RATIO_ID") == 0 && a_2.i(activity, "SELECTED_FRAMES_ID") > 0 && a_2.i(activity, "SELECTED_PHOTOS_ID") > 0) {
                                                            val arrayList9 = ArrayList<Any>()
                                                            for (next10 in list2) {
                                                                val data = next10 as Content.Data
                                                                if (data.frames == activity.getStoreUserData().getString("SELECTED_FRAMES_ID") && data.photos == activity.getStoreUserData().getString("SELECTED_PHOTOS_ID")) {
                                                                    arrayList9.add(next10)
                                                                }
                                                            }
                                                            list2 = arrayList9
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // popularList is refilled in place rather than replaced, so any adapter
                    // holding that list sees the new contents after notifyDataSetChanged.
                    list.clear()
                    list.addAll(list2 as ArrayList<Content.Data>)
                    if (activity.templateAdapter != null) {
                        val templateAdapter = activity.templateAdapter
                        templateAdapter?.notifyDataSetChanged()
                    }
                    // An empty result shows emptyView in place of the list; any result hides it
                    // again.
                    if (list2.size == 0) {
                        activity.binding!!.emptyView.visibility = View.VISIBLE
                    } else {
                        activity.binding!!.emptyView.visibility = View.GONE
                    }
                    (activity.binding!!.filterText as TextView).setOnClickListener(FilterClickListener(activity, 1))
                    (activity.binding!!.resetText as TextView).setOnClickListener(FilterResetClickListener(activity, 1))
                    (activity.binding!!.recyclerView as RecyclerView).smoothScrollToPosition(0)
                }
            }
            9 -> {
                val activity = target as com.yandex.div.core.view2.errors.a_2
                // The click is forwarded by invoking d on the target.
                activity.d.invoke()
            }
            10 -> {
                val activity: MediaActivity = target as MediaActivity
                val context = activity.applicationContext
                // Images are picked through Google Photos; tell the user when it is missing or disabled
                try {
                    context.packageManager.getPackageInfo("com.google.android.apps.photos", 0)
                } catch (e3: PackageManager.NameNotFoundException) {
                    e3.printStackTrace()
                    val mediaParent = activity.binding().mediaParent as ConstraintLayout
                    val message = activity.getString(R.string.google_photos_missing)
                    try {
                        // A failure while showing this message is only printed, so the click
                        // always ends quietly.
                        Snackbar.make(mediaParent, message, -1).show()
                    } catch (e4: Exception) {
                        e4.printStackTrace()
                    }
                    return
                }
                // Being installed is not enough: a disabled app would not answer the intent, so
                // the install prompt is shown instead.
                if (activity.packageManager.getApplicationInfo("com.google.android.apps.photos", 0).enabled) {
                    f_2.a_2.a().g()
                    val intent = Intent()
                    intent.action = "android.intent.action.PICK"
                    intent.type = "image/*"
                    // Setting the package limits the PICK intent to Google Photos rather than
                    // offering a chooser. The result returns to onActivityResult with request code
                    // 2020.
                    intent.`package` = "com.google.android.apps.photos"
                    activity.startActivityForResult(
                        intent,
                        2020
                    )
                } else {
                    try {
                        // The snackbar is kept in activity.snackbar so the later steps, and the
                        // isShown check, work on this same instance.
                        activity.snackbar = Snackbar.make(
                            activity.binding().mediaParent as ConstraintLayout,
                            activity.getString(R.string.google_photos_install),
                            0
                        )
                        // Assumes the snackbar's first child is a SnackbarContentLayout. A
                        // different layout throws ClassCastException, which the catch below turns
                        // into a printed stack trace and no snackbar.
                        val view = (activity.snackbar!!.view as android.view.ViewGroup).getChildAt(
                            0
                        ) as SnackbarContentLayout
                        view.actionView.setTextColor(-256)
                        val snackbar = activity.snackbar!!
                        snackbar.setAction(
                            activity.getString(R.string.action_install),
                            MediaClickListener(1)
                        )
                        val snackbar2 = activity.snackbar!!
                        snackbar2.addCallback(SnackbarCallback(activity))
                        val snackbar3 = activity.snackbar!!
                        val layoutParams = snackbar3.view.layoutParams
                        // The cast needs the snackbar view's parent to use
                        // FrameLayout.LayoutParams; otherwise the catch below handles the failure.
                        val layoutParams2 = layoutParams as FrameLayout.LayoutParams
                        layoutParams2.gravity = 80
                        activity.snackbar!!.view.layoutParams = layoutParams2
                        val snackbar4 = activity.snackbar!!
                        // Showing only when not already shown keeps repeated taps from re-showing
                        // the install prompt.
                        if (!snackbar4.isShown) {
                            activity.snackbar!!.show()
                        }
                    } catch (e5: Exception) {
                        e5.printStackTrace()
                    }
                }
            }
            else -> {
                val activity = target as com.telriro.premiumhelper.ui.rate.e_2
                // dismissAllowingStateLoss lets the dismissal go ahead even after the host has
                // saved its state.
                activity.dismissAllowingStateLoss()
            }
        }

    }
}
