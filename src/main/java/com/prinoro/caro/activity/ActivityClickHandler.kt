/*
 * Routes a click to one of eleven behaviours, chosen by an integer kind fixed at construction, and
 * casts the target object to the type that behaviour needs. The branches cover debounced
 * navigation, closing a screen, sharing saved videos or images as FileProvider content URIs,
 * filtering a template list from choices stored in the activity's preferences, returning edited
 * text as a result, starting a crop, opening an app details settings screen and passing on a pager
 * position. The handler keeps no state of its own. Besides the template activity's preferences,
 * the only shared value it writes is AppUtils.lastClickTime. The template filter reads name
 * entries that must already be in preferences when the tap arrives.
 */
package com.prinoro.caro.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.prinoro.caro.R
import com.prinoro.caro.croppy.cropview.CropView
import com.prinoro.caro.croppy.ui.ImageCropFragment
import com.prinoro.caro.gallerymodule.MediaActivity
import com.prinoro.caro.model.Content
import com.vungle.ads.NativeAd
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity
import com.telriro.premiumhelper.ui.startlikepro.StartLikeProActivity
import app.callbacks.CallbackHelpers
import app.ui.PreviewPagerAdapter
import app.util.AppUtils
import java.io.File

/**
 * The kind picks the branch, and the target must be the type that branch casts to, or the cast
 * throws ClassCastException when the click happens. Any kind other than 0 to 9 falls through to
 * the else branch, which treats the target as a PreviewPagerAdapter.
 */
class ActivityClickHandler(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as BrandsActivity
                // Ignore taps that follow the previous one within 350 ms
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) {
                    // The timestamp is updated only when a tap is accepted. For example, with a
                    // last click at 1000 ms, a tap at 1200 ms gives 200, which is under 350, so it
                    // is dropped. A tap at 1400 ms gives 400, so it goes ahead and stores 1400.
                    // Because the value lives on AppUtils, any other code that reads it shares the
                    // same window.
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    // The activity is started after this check whatever its result, so the check
                    // only adds a step before navigation.
                    if (!com.telriro.premiumhelper.c_2.c()) {
                        com.telriro.premiumhelper.c_2.a_2.a(activity)
                    }
                    // The boolean extra tells LogosActivity it was opened from here, and the
                    // receiver reads it under that exact key.
                    activity.startActivity(
                        Intent(activity.getActivity(), LogosActivity::class.java).putExtra("forUpdate", true)
                    )
                }
            }
            1 -> {
                val activity = target as HowToActivity
                val appCompatActivity: AppCompatActivity = activity.getActivity()
                if (!com.telriro.premiumhelper.c_2.c()) {
                    com.telriro.premiumhelper.c_2.a_2.a(appCompatActivity)
                }
                // The same check runs first, and the screen then closes whatever its result.
                activity.finish()
            }
            2 -> {
                val activity = target as SavedActivity
                // Videos go out as a single stream and images as a list. When isVideo is set but
                // videoPath is null, the tap does nothing.
                if (activity.isVideo) {
                    if (activity.videoPath != null) {
                        val rootView: View = activity.binding.main
                        val path: String = activity.videoPath!!
                        // A single try covers building the intent, resolving the URI and starting
                        // the chooser, so any failure along that path ends in the error snackbar
                        // instead of a crash.
                        try {
                            com.telriro.premiumhelper.f_2.a_2.a().g()
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            // The read grant lets the receiving app open the content URI without
                            // holding storage permission itself.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // The subject and message are added only for a non-empty path. The
                            // stream extra is attached in either case.
                            if (path.isNotEmpty()) {
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Caro")
                                shareIntent.putExtra(
                                    Intent.EXTRA_TEXT,
                                    rootView.getContext().getString(R.string.share_text) + " \n\nhttps://link.example/app"
                                )
                            }
                            shareIntent.setType("video/mp4")
                            // The authority is the package name plus ".provider", so it must match
                            // the FileProvider declared for this app. getUriForFile throws
                            // IllegalArgumentException for a file outside the provider's
                            // configured paths, and that lands in the catch below.
                            shareIntent.putExtra(
                                Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                    activity.getApplicationContext(),
                                    activity.getApplicationContext().getPackageName() + ".provider", File(path)
                                )
                            )
                            com.telriro.premiumhelper.f_2.a_2.a().g()
                            val context: Context = rootView.getContext()
                            activity.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)))
                        } catch (e: Exception) {
                            val context4: Context = rootView.getContext()
                            val string: String = context4.getString(R.string.an_error_occurred)
                            try {
                                Snackbar.make(rootView, string, -1).show()
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                            e.printStackTrace()
                        }
                    }
                } else {
                    val files = activity.filesToSend
                    // A null or empty list means there is nothing to share, so the tap does
                    // nothing.
                    if (files != null && files.size > 0) {
                        val rootView: View = activity.binding.main
                        val list: ArrayList<String> = activity.filesToSend!!
                        try {
                            // SEND_MULTIPLE carries its files as an ArrayList of Uri under
                            // EXTRA_STREAM, which is why the paths are collected into uriList
                            // first.
                            val shareFiles = Intent("android.intent.action.SEND_MULTIPLE")
                            shareFiles.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            if (list.size > 0) {
                                shareFiles.putExtra(Intent.EXTRA_SUBJECT, "Caro")
                                shareFiles.putExtra(
                                    Intent.EXTRA_TEXT,
                                    rootView.getContext().getString(R.string.share_text) + " \n\nhttps://link.example/app"
                                )
                            }
                            shareFiles.setType("image/*")
                            val uriList = ArrayList<Uri>()
                            // Every path is converted before the chooser opens, so one path that
                            // cannot be resolved aborts the whole share.
                            for (str in list) {
                                uriList.add(
                                    FileProvider.getUriForFile(
                                        activity.getApplicationContext(),
                                        activity.getApplicationContext().getPackageName() + ".provider",
                                        File(str)
                                    )
                                )
                            }
                            shareFiles.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
                            com.telriro.premiumhelper.f_2.a_2.a().g()
                            val context2: Context = rootView.getContext()
                            activity.startActivity(Intent.createChooser(shareFiles, context2.getString(R.string.share)))
                        } catch (e: Exception) {
                            val context3: Context = rootView.getContext()
                            val string2: String = context3.getString(R.string.an_error_occurred)
                            try {
                                Snackbar.make(rootView, string2, -1).show()
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                            e.printStackTrace()
                        }
                    }
                }
            }
            3 -> {
                val activity = target as TemplateListActivity
                val prefs = activity.getPrefs()
                val templateList = activity.templateList
                var templates = activity.allTemplates
                // getString is asserted non-null, so the stored entry must exist. The filter
                // applies only when at least one of the ratio, frames or photos name entries is
                // non-empty. Otherwise the tap changes nothing and the filter dialog stays open.
                val ratioName: String = prefs.getString("SELECTED_RATIO_NAME")!!
                if (ratioName.length > 0
                    || CallbackHelpers.getTemplateTextLength(activity, "SELECTED_FRAMES_NAME") > 0
                    || CallbackHelpers.getTemplateTextLength(activity, "SELECTED_PHOTOS_NAME") > 0
                ) {
                    // The filter button is marked selected and the dialog is closed before
                    // filtering, so the UI shows an active filter even when nothing matches.
                    activity.binding.filterView.setSelected(true)
                    activity.filterDialog?.dismiss()
                    // Apply the chosen filter names as the active filter ids
                    activity.getPrefs().putString(
                        "SELECTED_RATIO_ID",
                        activity.getPrefs().getString("SELECTED_RATIO_NAME")!!
                    )
                    activity.getPrefs().putString(
                        "SELECTED_FRAMES_ID",
                        activity.getPrefs().getString("SELECTED_FRAMES_NAME")!!
                    )
                    activity.getPrefs().putString(
                        "SELECTED_PHOTOS_ID",
                        activity.getPrefs().getString("SELECTED_PHOTOS_NAME")!!
                    )
                    // From here one branch is chosen by which ID entries are non-empty. For
                    // example, ratio "4:5" with empty frames and photos keeps only templates whose
                    // ratio equals "4:5". Each match uses equality on the stored string.
                    val ratioId: String = activity.getPrefs().getString("SELECTED_RATIO_ID")!!
                    // Keep only the templates matching the selected ratio, frames and photos
                    if (ratioId.length > 0
                        && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_FRAMES_ID") == 0
                        && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_PHOTOS_ID") == 0
                    ) {
                        // This branch runs for ratio only. It keeps templates whose ratio equals
                        // the stored ratio ID.
                        val arrayList2: ArrayList<Content.Data> = ArrayList()
                        templates.forEach { data ->
                            if (data.ratio == activity.getPrefs().getString("SELECTED_RATIO_ID")) {
                                arrayList2.add(data)
                            }
                        }
                        templates = arrayList2
                    } else if (CallbackHelpers.getTemplateTextLength(activity, "SELECTED_FRAMES_ID") > 0
                        && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_RATIO_ID") == 0
                        && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_PHOTOS_ID") == 0
                    ) {
                        // This branch runs for frames only, with ratio and photos empty.
                        val arrayList6: ArrayList<Content.Data> = ArrayList()
                        templates.forEach { data ->
                            if (data.frames == activity.getPrefs().getString("SELECTED_FRAMES_ID")) {
                                arrayList6.add(data)
                            }
                        }
                        templates = arrayList6
                    } else if (CallbackHelpers.getTemplateTextLength(activity, "SELECTED_PHOTOS_ID") <= 0
                        || CallbackHelpers.getTemplateTextLength(activity, "SELECTED_RATIO_ID") != 0
                        || CallbackHelpers.getTemplateTextLength(activity, "SELECTED_FRAMES_ID") != 0
                    ) {
                        // The outer test is passed in every case except photos alone. Inside it,
                        // the combination of two or three non-empty IDs picks the sub-filter.
                        if (CallbackHelpers.getTemplateTextLength(activity, "SELECTED_RATIO_ID") > 0
                            && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_FRAMES_ID") > 0
                            && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_PHOTOS_ID") > 0
                        ) {
                            // All three IDs are set, so a template must match ratio, photos and
                            // frames together.
                            val arrayList9: ArrayList<Content.Data> = ArrayList()
                            templates.forEach { data ->
                                if (data.photos == activity.getPrefs().getString("SELECTED_PHOTOS_ID")
                                    && data.ratio == activity.getPrefs().getString("SELECTED_RATIO_ID")
                                    && data.frames == activity.getPrefs().getString("SELECTED_FRAMES_ID")
                                ) {
                                    arrayList9.add(data)
                                }
                            }
                            templates = arrayList9
                        } else if (CallbackHelpers.getTemplateTextLength(activity, "SELECTED_RATIO_ID") > 0
                            && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_FRAMES_ID") > 0
                            && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_PHOTOS_ID") == 0
                        ) {
                            // Ratio and frames are set and photos is empty.
                            val arrayList4: ArrayList<Content.Data> = ArrayList()
                            templates.forEach { data ->
                                if (data.ratio == activity.getPrefs().getString("SELECTED_RATIO_ID")
                                    && data.frames == activity.getPrefs().getString("SELECTED_FRAMES_ID")
                                ) {
                                    arrayList4.add(data)
                                }
                            }
                            templates = arrayList4
                        } else if (CallbackHelpers.getTemplateTextLength(activity, "SELECTED_RATIO_ID") > 0
                            && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_FRAMES_ID") == 0
                            && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_PHOTOS_ID") > 0
                        ) {
                            // Ratio and photos are set and frames is empty.
                            val arrayList5: ArrayList<Content.Data> = ArrayList()
                            templates.forEach { data ->
                                if (data.ratio == activity.getPrefs().getString("SELECTED_RATIO_ID")
                                    && data.photos == activity.getPrefs().getString("SELECTED_PHOTOS_ID")
                                ) {
                                    arrayList5.add(data)
                                }
                            }
                            templates = arrayList5
                        } else if (CallbackHelpers.getTemplateTextLength(activity, "SELECTED_RATIO_ID") > 0
                            && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_FRAMES_ID") > 0
                            && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_PHOTOS_ID") == 0
                        ) {
                            val arrayList8: ArrayList<Content.Data> = ArrayList()
                            templates.forEach { data ->
                                if (data.ratio == activity.getPrefs().getString("SELECTED_RATIO_ID")
                                    && data.frames == activity.getPrefs().getString("SELECTED_FRAMES_ID")
                                ) {
                                    arrayList8.add(data)
                                }
                            }
                            templates = arrayList8
                        } else if (CallbackHelpers.getTemplateTextLength(activity, "SELECTED_RATIO_ID") == 0
                            && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_FRAMES_ID") > 0
                            && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_PHOTOS_ID") > 0
                        ) {
                            // Frames and photos are set and ratio is empty. Because the ID checks
                            // are re-read from preferences on each test, the results depend on the
                            // values copied just above.
                            val arrayList7: ArrayList<Content.Data> = ArrayList()
                            templates.forEach { data ->
                                if (data.photos == activity.getPrefs().getString("SELECTED_PHOTOS_ID")
                                    && data.frames == activity.getPrefs().getString("SELECTED_FRAMES_ID")
                                ) {
                                    arrayList7.add(data)
                                }
                            }
                            templates = arrayList7
                        } else if (CallbackHelpers.getTemplateTextLength(activity, "SELECTED_RATIO_ID") > 0
                            && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_FRAMES_ID") == 0
                            && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_PHOTOS_ID") > 0
                        ) {
                            val arrayList10: ArrayList<Content.Data> = ArrayList()
                            templates.forEach { data ->
                                if (data.ratio == activity.getPrefs().getString("SELECTED_RATIO_ID")
                                    && data.photos == activity.getPrefs().getString("SELECTED_PHOTOS_ID")
                                ) {
                                    arrayList10.add(data)
                                }
                            }
                            templates = arrayList10
                        } else if (CallbackHelpers.getTemplateTextLength(activity, "SELECTED_RATIO_ID") == 0
                            && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_FRAMES_ID") > 0
                            && CallbackHelpers.getTemplateTextLength(activity, "SELECTED_PHOTOS_ID") > 0
                        ) {
                            val arrayList11: ArrayList<Content.Data> = ArrayList()
                            templates.forEach { data ->
                                if (data.frames == activity.getPrefs().getString("SELECTED_FRAMES_ID")
                                    && data.photos == activity.getPrefs().getString("SELECTED_PHOTOS_ID")
                                ) {
                                    arrayList11.add(data)
                                }
                            }
                            templates = arrayList11
                        }
                    } else {
                        // This is reached only when photos is set and both ratio and frames are
                        // empty. It keeps templates whose photos value equals the stored photos
                        // ID.
                        val arrayList: ArrayList<Content.Data> = ArrayList()
                        templates.forEach { data ->
                            if (data.photos == activity.getPrefs().getString("SELECTED_PHOTOS_ID")) {
                                arrayList.add(data)
                            }
                        }
                        templates = arrayList
                    }
                    // The existing list instance has its contents replaced in place rather than a
                    // new list being assigned, so whatever holds this list sees the filtered
                    // items. The adapter is then told to rebind.
                    templateList.clear()
                    templateList.addAll(templates)
                    activity.templateAdapter?.notifyDataSetChanged()
                    // The empty view is shown when no template survives the filter and hidden
                    // otherwise.
                    if (templates.size == 0) {
                        activity.binding.emptyView.setVisibility(0)
                    } else {
                        activity.binding.emptyView.setVisibility(8)
                    }
                    // Both filter controls get their listeners again on each apply, with kinds 0
                    // and 1 choosing what each one does.
                    activity.binding.resetFilterView.setOnClickListener(
                        TemplateListClickListener2(
                            activity, 0
                        )
                    )
                    activity.binding.removeFilterView.setOnClickListener(
                        TemplateListClickListener(
                            activity, 1
                        )
                    )
                    // The list jumps back to the top so the first filtered template is in view.
                    activity.binding.recyclerView.scrollToPosition(0)
                }
            }
            4 -> {
                val activity = target as TextWorkSpaceActivity
                // The trimmed text is used only to test for emptiness. For example, "   " trims to
                // length 0 and shows the prompt snackbar.
                val text: String = (activity.binding.editText as AppCompatEditText).getText().toString().trim()
                if (text.length == 0) {
                    val constraintLayout: ConstraintLayout = activity.binding.layoutTextWorkSpace as ConstraintLayout
                    val string: String = activity.getString(R.string.please_enter_text)
                    try {
                        Snackbar.make(constraintLayout, string, -1).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // The untrimmed text is what gets stored and returned, so any leading or
                    // trailing spaces the user typed are kept.
                    activity.text = (activity.binding.editText as AppCompatEditText).getText().toString()
                    // The caller gets back textIndex together with the text, which lets it put the
                    // edit in the right place. The extras are keyed "textIndex" and "text".
                    activity.setResult(-1, Intent().putExtra("textIndex", activity.textIndex).putExtra("text", activity.text))
                    activity.finish()
                    // Passing zero for both animations closes the screen without a transition.
                    activity.overridePendingTransition(0, 0)
                }
            }
            5 -> {
                // The progress layout is shown and the action layout hidden before the crop runs.
                // The cropped data goes to onCropped only when that callback is set.
                val fragment = target as ImageCropFragment
                (fragment.binding!!.progressLayout as LinearLayout).setVisibility(View.VISIBLE)
                (fragment.binding!!.actionLayout as LinearLayout).setVisibility(View.GONE)
                val onCropped = fragment.onCropped
                if (onCropped != null) {
                    onCropped.invoke((fragment.binding!!.cropView as CropView).getCroppedData())
                }
            }
            // The click is handed to a static function together with the target and the view, and
            // all further behaviour happens there.
            6 -> NativeAd.c(target as NativeAd, view)
            7 -> IntegrationInspectorActivity.d(target as IntegrationInspectorActivity, view)
            8 -> {
                val activity = target as StartLikeProActivity
                // The target's own method handles the click, and nothing else happens here.
                activity.k()
            }
            9 -> {
                val activity = target as MediaActivity
                // The permission snackbar is asserted non-null and dismissed before the app leaves
                // for the settings screen.
                val snackbar: BaseTransientBottomBar<*> = activity.permissionSnackbar!!
                snackbar.dismiss()
                com.telriro.premiumhelper.f_2.a_2.a().g()
                // The URI has the form "package:<name>", which opens the app details settings page
                // for that package.
                val intent = Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", "com.google.android.apps.photos", null)
                )
                intent.addFlags(268435456)
                activity.startActivity(intent)
            }
            else -> {
                val holder = target as PreviewPagerAdapter
                val position = holder.index
                // An index of -1 means there is no position to report. Nothing is sent in that
                // case, nor when no listener is set.
                if (position != -1) {
                    val listener = holder.listener
                    if (listener != null) {
                        listener.onPosition(position)
                    }
                }
            }
        }
    }
}
