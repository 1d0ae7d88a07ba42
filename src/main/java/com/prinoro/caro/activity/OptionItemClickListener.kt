/*
 * Routes item clicks from several lists, with mode choosing both the branch and the type that
 * owner is cast to. Mode 0 downloads a workspace data item or, for pro items when c_2.c() is
 * false, goes through RelaunchCoordinator. Mode 1 switches the workspace tool panels, and mode 2
 * applies a user font or takes the same RelaunchCoordinator route. Any other mode changes the app
 * language. The workspace branches read the WorkSpaceActivity's lists and adapters at the clicked
 * position, so position must index those lists.
 */
package com.prinoro.caro.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import app.util.AppConstants
import app.util.AppUtils
import app.util.LocaleContextWrapper
import app.util.ViewAnimations
import com.prinoro.caro.R
import com.prinoro.caro.base.App
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.enums.SubPanelType
import com.prinoro.caro.model.DataBean
import com.telriro.premiumhelper.c_2
import com.telriro.premiumhelper.f_2
import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator
import java.io.File

class OptionItemClickListener(private val owner: BaseActivity, private val mode: Int) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (mode) {
            0 -> {
                val activity = owner as WorkSpaceActivity
                // Clicking the item that is already selected does nothing.
                if (!activity.dataList[position].isSelected) {
                    try {
                        if (activity.dataList[position] != null){
                            App.instance
                            // When c_2.c() is true every item downloads. When it is false, items
                            // with pro == 1 need a network and go to RelaunchCoordinator instead
                            // of downloading.
                            if (!c_2.c()) {
                                if((activity.dataList[position] as DataBean).pro == 1){
                                    var internet = false
                                    // Any failure while querying connectivity counts as offline,
                                    // which shows the check_net toast.
                                    internet =   try {
                                        val connectivityManager = activity.getActivity().getSystemService(
                                                Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                        connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected
                                    } catch (e: Exception) {
                                        false
                                    }
                                      if(internet){
                                          val premiumActivity = activity.getActivity()
                                          if (!c_2.c()) {
                                              f_2.a_2.a()
                                              RelaunchCoordinator.a_2.a(premiumActivity, "Workspace", -1)
                                          }
                                      }
                                    else{
                                          Toast.makeText(activity, activity.getString(R.string.check_net), Toast.LENGTH_SHORT).show()
                                      }

                                } else {
                                    activity.DownloadTask(
                                            (activity.dataList[position] as DataBean)).execute()
                                }
                            } else{
                                activity.DownloadTask(
                                        (activity.dataList[position] as DataBean)).execute()
                            }

                        }
                        // Passes an empty name to each of the four colour adapters that exists,
                        // whichever route was taken above.
                        if (activity.colorAdapter != null) {
                            activity.colorAdapter!!.selectColor("")
                        }
                        if (activity.strokeColorAdapter != null) {
                            activity.strokeColorAdapter!!.selectColor("")
                        }
                        if (activity.shadowColorAdapter != null) {
                            activity.shadowColorAdapter!!.selectColor("")
                        }
                        if (activity.colorGradientAdapter != null) {
                            activity.colorGradientAdapter!!.selectColor("")
                        }
                    } catch (e: Exception) {
                        // A failure here stops the remaining adapter updates and is only logged.
                        e.printStackTrace()
                    }
                }
            }
            1 -> {
                val activity = owner as WorkSpaceActivity
                // Scrolling and showing the toolbar happen before the 350 ms check, so even
                // ignored taps move the tool list.
                activity.binding.toolsRecyclerView.smoothScrollToPosition(position)
                activity.binding.toolbarLinearLayout.visibility = View.VISIBLE
                // Ignore taps that come too quickly after the previous one
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350L) {
                    return
                }
                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                // Any tool other than the first animates the tab and panel layouts and hides the
                // emoji panel.
                if (position != 0) {
                    ViewAnimations.animateView(activity.getActivity(), activity.binding.spacingTabLayout)
                    ViewAnimations.animateView(activity.getActivity(), activity.binding.gradientRecyclerView)
                    ViewAnimations.animateView(activity.getActivity(), activity.binding.layerPanelLayout)
                    ViewAnimations.animateView(activity.getActivity(), activity.binding.strokeTabLayout)
                    ViewAnimations.animateView(activity.getActivity(), activity.binding.shadowTabLayout)
                    ViewAnimations.animateView(activity.getActivity(), activity.binding.glowTabLayout)
                    ViewAnimations.animateView(activity.getActivity(), activity.binding.cornerTabLayout)
                    ViewAnimations.animateView(activity.getActivity(), activity.binding.strokeTabLayout)
                    activity.hidePanel(activity.binding.emojiPanelLayout)
                }
                // Only the second tool keeps the blur panel, and it is hidden for all others.
                if (position != 1) {
                    activity.hidePanel(activity.binding.blurTabLayout)
                }
                // For example, position 1 sets the OPACITY sub panel and shows the blur panel,
                // while position 3 stops after the hiding above. Position 0 continues only if
                // openSubPanel(COLOR) returns true.
                if (position != 0) {
                    if (position == 1) {
                        activity.subPanelType = SubPanelType.OPACITY
                        activity.updateSubPanel()
                        activity.showPanel(activity.binding.blurTabLayout)
                        return
                    }
                    return
                } else if (activity.openSubPanel(SubPanelType.COLOR)) {
                    WorkSpaceActivity.updateColorPanel(1, activity)
                    // After 120 ms, WorkSpaceRunnable kind 7 runs on the emoji panel's queue.
                    activity.binding.emojiPanelLayout.postDelayed(WorkSpaceRunnable(7, activity), 120L)
                    return
                } else {
                    return
                }
            }
            2 -> {
                val instance = owner as WorkSpaceActivity
                try {
                    App.instance
                    // When c_2.c() is true the font is applied. Otherwise the click goes to
                    // RelaunchCoordinator, as for pro items in mode 0.
                    if (c_2.c()) {
                        val editorScreenBinding = instance.binding
                        val stringList = instance.userFonts
                        try {
                            // The scroll is posted before the font is applied, and it runs even
                            // when position is -1.
                            editorScreenBinding.frameRecyclerView.post(StickerScrollRunnable(instance, position, 1))
                            if (position != -1) {
                                instance.fontAdapter!!.selectFontByName(stringList[position].fontName)
                                // The typeface is built from the stored font file path on each
                                // click. Any exception is logged by the inner catch, and the style
                                // selection is then not reset.
                                instance.applyFont(stringList[position].fontName, Typeface.createFromFile(File(stringList[position].fontFile)), -1)
                                instance.fontStyleAdapter!!.selectItem(-1)
                                return
                            }
                            return
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return
                        }
                    } else {
                        val premiumActivity = instance.getActivity()
                        if (!c_2.c()) {
                            f_2.a_2.a()
                            RelaunchCoordinator.a_2.a(premiumActivity, "Workspace", -1)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                val activity = owner as LanguagesActivity
                // The app context is replaced by one wrapped with the chosen language code.
                App.instance.appContext = LocaleContextWrapper.wrap(activity.getActivity(), activity.languageList[position].languageCode)
                // Both the code and its display name are stored, under separate keys.
                activity.getPrefs().putString(AppConstants.keyDefaultLanguage, activity.languageList[position].languageCode)
                activity.getPrefs().putString(AppConstants.keyDefaultLanguageName, activity.languageList[position].languageName)
                val broadcastIntent = Intent()
                broadcastIntent.action = AppConstants.actionChangeLanguage
                // Limiting the broadcast to this package keeps it from reaching other apps.
                broadcastIntent.setPackage(activity.packageName)
                activity.sendBroadcast(broadcastIntent)
                val settingsIntent = Intent(activity, SettingsActivity::class.java)
                // When c_2.c() is false, c_2.a_2.a(activity) is called before the settings screen
                // opens.
                if (!c_2.c()) {
                    c_2.a_2.a(activity)
                }
                activity.startActivity(settingsIntent)
                // The languages screen closes after starting SettingsActivity.
                activity.finish()
            }
        }
    }
}
