/*
 * Handles clicks from many screens with one listener, choosing the handler by the type code given
 * at construction and casting target to whatever that code expects. Types 0, 1, 7 and 9 use the
 * 350 ms debounce kept in AppUtils.lastClickTime, which is shared with the app's other listeners.
 * Types 0, 2 and 9 call c_2.a_2.a only when c_2.c() is false, then navigate or finish. Type 3
 * shares a saved video, or the first saved image, with one fixed app through a FileProvider URI,
 * and shows a Snackbar when that app can't be used. The remaining types dismiss dialogs or sheets,
 * forward a native ad click or record a positive rating.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.RunnableDispatcher
import app.ui.TemplateAdapter2
import app.util.AppUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseFragment
import com.prinoro.caro.croppy.ui.ImageCropFragment
import com.prinoro.caro.fragment.PopularFragment
import com.prinoro.caro.fragment.StickersFragment
import com.vungle.ads.NativeAd
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.c_2
import com.telriro.premiumhelper.ui.rate.RateBarDialog
import com.telriro.premiumhelper.util.PremiumHelperUtils
import java.io.File

/**
 * Every cast of target sits outside the try blocks, so a type code paired with the wrong object
 * makes onClick throw ClassCastException.
 */
class ActivityClickListener(
    val target: Any,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val activity = target as BrandsActivity
                // Take lastClickTime as 10000 ms: a click at 10200 returns here because 200 < 350,
                // while a click at 10400 goes through and becomes the new timestamp.
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350L) return
                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                if (!c_2.c()) {
                    c_2.a_2.a(activity)
                }
                // FontsActivity starts whether or not the c_2 call ran.
                activity.startActivity(Intent(activity.getActivity(), FontsActivity::class.java))
            }
            1 -> {
                val activity = target as ColorPaletteDisplayActivity
                // The FAB is hidden first, and RunnableDispatcher is posted to the FAB's queue so
                // that it runs on a later pass of the UI thread, not inside this click.
                try {
                    if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350L) return
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    (activity.binding.fab as FloatingActionButton).hide()
                    (activity.binding.fab as FloatingActionButton).post(
                        RunnableDispatcher(activity, 6)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                // This case has no debounce, and the activity finishes whatever c_2.c() returns.
                val activity = target as HowToActivity
                val hostActivity = activity.getActivity()
                if (!c_2.c()) {
                    c_2.a_2.a(hostActivity)
                }
                activity.finish()
            }
            3 -> {
                val activity = target as SavedActivity
                // Video mode shares videoPath; image mode shares only the first entry of
                // imagePaths. When the chosen source is null or empty, the click does nothing.
                if (activity.isVideo) {
                    if (activity.videoPath != null) {
                        val relativeLayout = activity.binding.main
                        val file = activity.videoPath!!
                        try {
                            val context = activity.getActivity()
                            // getApplicationInfo throws NameNotFoundException for a package that
                            // isn't installed; the outer catch takes it and shows the same
                            // not-installed Snackbar.
                            val applicationInfo = context.packageManager
                                .getApplicationInfo("com.instagram.android", 0)
                            // Share only when Instagram is both enabled and installed
                            var isInstagramAvailable = applicationInfo.enabled
                            if (isInstagramAvailable) {
                                try {
                                    // A second lookup through getPackageInfo; if it fails, the
                                    // flag drops to false and the Snackbar path below runs.
                                    context.packageManager
                                        .getPackageInfo("com.instagram.android", 0)
                                } catch (e: PackageManager.NameNotFoundException) {
                                    e.printStackTrace()
                                    isInstagramAvailable = false
                                }
                            }
                            if (isInstagramAvailable) {
                                PremiumHelper.C.a().g()
                                val intent = Intent("android.intent.action.SEND")
                                intent.setPackage("com.instagram.android")
                                intent.type = "video/mp4"
                                // The authority has to match a FileProvider declared by the app,
                                // and getUriForFile throws IllegalArgumentException for a file
                                // outside the provider's configured paths; that exception also
                                // lands in the outer catch.
                                val uriForFile = FileProvider.getUriForFile(
                                    activity.getActivity(),
                                    "com.scroll.post.for.instagram.panorama.caro.provider",
                                    File(file)
                                )
                                intent.putExtra("android.intent.extra.STREAM", uriForFile)
                                intent.putExtra("android.intent.extra.SUBJECT", "Caro")
                                // The text extra is the share message resource followed by a link
                                // and two line breaks.
                                intent.putExtra(
                                    "android.intent.extra.TEXT",
                                    activity.getString(R.string.share_app_message) +
                                            "https://share.example/app \n\n"
                                )
                                PremiumHelper.C.a().g()
                                // setPackage has already fixed the receiving app, so the chooser
                                // offers only that package's activities that accept the intent.
                                activity.startActivity(
                                    Intent.createChooser(
                                        intent,
                                        activity.getString(R.string.share_chooser_title)
                                    )
                                )
                                // Returning here skips the Snackbar that is shown when the app is
                                // unavailable.
                                return
                            }
                            val message = activity.getString(R.string.instagram_not_installed)
                            try {
                                // A duration of -1 is Snackbar.LENGTH_SHORT. Snackbar.make throws
                                // when no suitable parent view is found, which the nested try
                                // logs.
                                Snackbar.make(relativeLayout, message, -1).show()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } catch (e: Exception) {
                            // Any failure in the block above ends here with the not-installed
                            // message, whatever the exception was.
                            val message = activity.getString(R.string.instagram_not_installed)
                            try {
                                Snackbar.make(relativeLayout, message, -1).show()
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                            e.printStackTrace()
                        }
                    }
                } else if (activity.imagePaths != null && activity.imagePaths!!.size > 0) {
                    val relativeLayout2 = activity.binding.main
                    val s = activity.imagePaths!![0]
                    try {
                        val context = activity.getActivity()
                        val applicationInfo = context.packageManager
                            .getApplicationInfo("com.instagram.android", 0)
                        // Share only when Instagram is both enabled and installed
                        var isInstagramAvailable = applicationInfo.enabled
                        if (isInstagramAvailable) {
                            try {
                                context.packageManager
                                    .getPackageInfo("com.instagram.android", 0)
                            } catch (e3: PackageManager.NameNotFoundException) {
                                e3.printStackTrace()
                                isInstagramAvailable = false
                            }
                        }
                        if (isInstagramAvailable) {
                            PremiumHelper.C.a().g()
                            val intent2 = Intent("android.intent.action.SEND")
                            intent2.setPackage("com.instagram.android")
                            intent2.type = "image/*"
                            val uriForFile2 = FileProvider.getUriForFile(
                                activity.getActivity(),
                                "com.scroll.post.for.instagram.panorama.caro.provider",
                                File(s)
                            )
                            intent2.putExtra("android.intent.extra.STREAM", uriForFile2)
                            intent2.putExtra("android.intent.extra.SUBJECT", "Caro")
                            intent2.putExtra(
                                "android.intent.extra.TEXT",
                                activity.getString(R.string.share_app_message) +
                                        "https://share.example/app \n\n"
                            )
                            PremiumHelper.C.a().g()
                            activity.startActivity(
                                Intent.createChooser(
                                    intent2,
                                    activity.getString(R.string.share_chooser_title)
                                )
                            )
                            return
                        }
                        val message = activity.getString(R.string.instagram_not_installed)
                        try {
                            Snackbar.make(relativeLayout2, message, -1).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e4: Exception) {
                        val message = activity.getString(R.string.instagram_not_installed)
                        try {
                            Snackbar.make(relativeLayout2, message, -1).show()
                        } catch (e5: Exception) {
                            e5.printStackTrace()
                        }
                        e4.printStackTrace()
                    }
                }
            }
            4 -> {
                val baseFragment = target as BaseFragment
                // The helper's cancelled flag is set before the error dialog is dismissed; while
                // helper is null, the click leaves the dialog open.
                val helper = baseFragment.helper
                if (helper != null) {
                    try {
                        helper.cancelled = true
                    } catch (e6: Exception) {
                        e6.printStackTrace()
                    }
                    // errorDialog is asserted non-null, so this case expects the dialog to have
                    // been created for this fragment.
                    baseFragment.errorDialog!!.dismiss()
                }
            }
            // A null callback turns the click into a no-op.
            5 -> {
                (target as ImageCropFragment).callback?.invoke()
            }
            6 -> {
                (target as PopularFragment).bottomSheet?.dismiss()
            }
            7 -> {
                val fragment = target as StickersFragment
                try {
                    if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350L) return
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    // The FAB belongs to the host StickersActivity's binding; if activityBase is
                    // another type, the cast throws and the catch below logs it.
                    val layoutFavoriteBottomSheetBinding =
                        (fragment.activityBase as StickersActivity).requireBinding()
                    (layoutFavoriteBottomSheetBinding.fab as FloatingActionButton).hide()
                    // binding3 can be null, and then only the FAB hides while the list keeps its
                    // position.
                    val binding = fragment.binding3
                    if (binding != null) {
                        (binding.recyclerView as RecyclerView).smoothScrollToPosition(0)
                    }
                } catch (e7: Exception) {
                    e7.printStackTrace()
                }
            }
            8 -> {
                NativeAd.e(target as NativeAd, v)
            }
            9 -> {
                val templateAdapter2 = target as TemplateAdapter2
                try {
                    if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350L) return
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    // The adapter's activity serves as the context for both the c_2 call and the
                    // BrandsActivity intent.
                    val activity2 = templateAdapter2.activity
                    if (!c_2.c()) {
                        c_2.a_2.a(activity2)
                    }
                    activity2.startActivity(Intent(activity2, BrandsActivity::class.java))
                } catch (e8: Exception) {
                    e8.printStackTrace()
                }
            }
            else -> {
                val rateBarDialog = target as RateBarDialog
                // rate_source falls back to false when the dialog has no arguments or the key is
                // absent.
                PremiumHelperUtils.m(
                    rateBarDialog.requireActivity(),
                    rateBarDialog.arguments?.getBoolean("rate_source", false) ?: false
                )
                PremiumHelper.C.a().h.j("positive")
                rateBarDialog.d(5, "rate")
                PremiumHelper.C.a().j.q("Rate_us_positive")
                rateBarDialog.d = true
                // dismissAllowingStateLoss closes the dialog even after its host has saved state,
                // where dismiss would throw.
                rateBarDialog.dismissAllowingStateLoss()
            }
        }
    }
}
