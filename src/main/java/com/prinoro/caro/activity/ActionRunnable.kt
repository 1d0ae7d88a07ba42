/*
 * Runs one of four deferred UI jobs, picked by an integer action code, against the target it was
 * built with: refreshing ColorPaletteActivity's palette list, re-enabling a View, setting up
 * SavedActivity from its launching intent, or reloading SettingsActivity. Each branch casts the
 * target to the type it needs, so the code and the target must match or the cast throws
 * ClassCastException. The setup branch updates preference counters, shows either video playback or
 * the image collage, and wires the screen's buttons.
 */
package com.prinoro.caro.activity

import android.content.Context
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Handler
import android.view.KeyEvent
import android.view.TextureView
import android.view.View
import android.widget.MediaController
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppConstants
import com.google.android.material.snackbar.Snackbar
import com.prinoro.caro.R
import java.io.File

class ActionRunnable(
    private val target: KeyEvent.Callback, // The target: an activity or a view
    private val action: Int // The action to perform
) : Runnable {

    override fun run() {
        // Codes 0, 1 and 2 have their own branches; every other value falls through to the
        // settings reload.
        when (action) {
            0 -> { // Refresh the palette list
                val activity = target as ColorPaletteActivity
                activity.adapter!!.notifyDataSetChanged()
                // The bottom bar is shown only while the palette list is empty, and hidden as soon
                // as it holds one item.
                activity.binding.bottomBar.visibility =
                    if (activity.palettes.size == 0) View.VISIBLE else View.GONE
                // The try covers the cast to LinearLayoutManager, which throws if the recycler has
                // another layout manager or none; the adapter has already been notified by then.
                try {
                    val layoutManager = activity.binding.recycler.layoutManager
                    val firstVisibleItemPosition =
                        (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // Below 15 the fab hides, from 15 on it shows, as when the list scrolls.
                    // When no position is reported (-1), the fab is left alone.
                    if (firstVisibleItemPosition == -1 || firstVisibleItemPosition < 15) {
                        if (firstVisibleItemPosition != -1) {
                            activity.binding.fab.hide()
                        }
                    } else {
                        activity.binding.fab.show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> { // Re-enable the view
                (target as View).isEnabled = true
            }
            2 -> { // Set up the saved screen
                val activity = target as SavedActivity
                // Check if the active network is connected
                val isConnected = try {
                    val connectivityManager = activity.getSystemService(
                        Context.CONNECTIVITY_SERVICE
                    ) as ConnectivityManager
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    // activeNetworkInfo is null when there is no default network, which also
                    // counts as not connected.
                    activeNetworkInfo != null && activeNetworkInfo.isConnected
                } catch (e: Exception) {
                    false
                }
                if (isConnected) {
                    // Saved preference
                    val prefs = activity.prefs()
                    val isFirstRun = AppConstants.isFirstRun
                    // putInt takes the value first and the key second; a stored count of 3 becomes
                    // 4, and only when connected.
                    prefs.putInt(
                        prefs.getInt("IS_USER_DATA_COUNT") + 1,
                        "IS_USER_DATA_COUNT"
                    )
                }
                // Start Saved Initialization
                val textureView = activity.findViewById<View>(R.id.video_texture) as TextureView
                // The view is stored on the activity before the activity is registered as its
                // surface listener.
                activity.textureView = textureView

                // Set listeners and initialize data
                textureView.setSurfaceTextureListener(activity)
                // This Activity Receiving Some Data From Previous activity
                // Like : IsVideo(Boolean Flag) , Image Size , Resolution etc.
                activity.isVideo = activity.intent.getBooleanExtra("is_video", false)
                // The !! throws if the frameCount extra is missing, and toInt throws
                // NumberFormatException if it is not a whole number.
                activity.intent.getStringExtra("frameCount")!!.toInt()
                activity.intent.getIntExtra("templateWidth", 0)
                activity.intent.getIntExtra("templateHeight", 0)
                // ratio is required; a missing extra throws here and stops the rest of the setup.
                activity.ratio = activity.intent.getStringExtra("ratio")!!
                activity.intent.getIntExtra("content_id", 0)
                activity.intent.getIntExtra("is_blank", 0)
                // A missing imagedraft extra makes this cast throw.
                activity.imageDrafts =
                    activity.intent.getStringArrayListExtra("imagedraft") as ArrayList<String>

                // Apply the template ratio to the content view
                val constraintSet = ConstraintSet()
                // The current constraints are cloned first so that only the content view's ratio
                // changes.
                constraintSet.clone(activity.binding.rootLayout)
                // With a ratio of "9:16" the string becomes "H, 9:16", so ConstraintLayout
                // computes the content view's height from its width.
                constraintSet.setDimensionRatio(
                    activity.binding.contentView.id,
                    "H, " + activity.ratio
                )
                // The ratio only takes effect once the modified set is applied back to the root
                // layout.
                constraintSet.applyTo(activity.binding.rootLayout)

                // Set up video playback
                if (activity.isVideo) {
                    activity.videoPath = activity.intent.getStringExtra("video_path")
                    activity.mediaController = MediaController(activity)
                    // The controller is anchored to the video view and also drives it as its
                    // player.
                    activity.mediaController!!.setAnchorView(activity.binding.videoView)
                    activity.mediaController!!.setMediaPlayer(activity.binding.videoView)
                    activity.binding.videoView.setVideoPath(activity.videoPath)
                    activity.binding.videoView.requestFocus()
                    activity.binding.videoView.setOnPreparedListener(
                        SavedPreparedListener(activity)
                    )
                    activity.binding.videoView.setOnErrorListener(
                        SavedVideoErrorListener(activity)
                    )
                    val mainLayout = activity.binding.mainLayout
                    val message = activity.getString(R.string.text_frame)
                    // A failure to show the snackbar is only printed, so the rest of the setup
                    // still runs.
                    try {
                        Snackbar.make(
                            mainLayout,
                            message,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Load Images Asynchronously
                    File(
                        "${Environment.getExternalStorageDirectory()}/${activity.resources.getString(R.string.temp_folder_path)}"
                    )
                    activity.getString(R.string.loading_files)
                    System.currentTimeMillis()
                    // Image mode starts the activity's LoadFilesTask instead of setting up the
                    // video view.
                    activity.LoadFilesTask().execute()
                }

                // Set Visibility of Photo collage and Video
                activity.binding.videoView.setVisibility(if (activity.isVideo) View.VISIBLE else View.GONE)
                activity.binding.imagesView.setVisibility(if (activity.isVideo) View.GONE else View.VISIBLE)

                // Each click handler receives the activity and its own action code.
                activity.binding.toolbar.setNavigationOnClickListener(
                    SwitchClickListener(activity, 5)
                )
                activity.binding.saveButton.setOnClickListener(
                    ActionClickListener(activity, 5)
                )
                activity.binding.shareButton.setOnClickListener(
                    ActivityClickListener(activity, 3)
                )
                activity.binding.editButton.setOnClickListener(
                    ActivityClickHandler(activity, 2)
                )
                activity.binding.helpButton.setOnClickListener(
                    ViewClickListener(activity, 4)
                )

                // Add data to sharedPreference file
                val prefs2 = activity.prefs()
                // The counter goes up by one per setup until it equals 2, after which it is no
                // longer changed: 0 becomes 1, 1 becomes 2, then it stays 2.
                if (prefs2.getInt(AppConstants.rateCounterKey) != 2) {
                    prefs2.putInt(
                        prefs2.getInt(AppConstants.rateCounterKey) + 1,
                        AppConstants.rateCounterKey
                    )
                }
                if (!prefs2.getBoolean("IS_AFTER_SAVE_HOW_TO_TOOLTIP")) {
                    // The flag is set before the tooltip is posted, so later setups skip the
                    // tooltip.
                    prefs2.putBoolean("IS_AFTER_SAVE_HOW_TO_TOOLTIP", true)
                    // Handler() binds to the calling thread's Looper, so the tooltip runs on that
                    // thread 500 ms later.
                    Handler().postDelayed(activity.tooltipRunnable, 500L)
                }
            }
            else -> { // Reload the settings screen
                val activity = target as SettingsActivity
                try {
                    // Exceptions from reload are only printed.
                    activity.reload()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
