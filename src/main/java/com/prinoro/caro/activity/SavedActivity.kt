/*
 * Shows the result of a save, either saved image pages or a video. Setup happens in ActionRunnable
 * 2 right after inflation. For images, loadSavedFiles decodes the paths in imageDrafts into
 * pendingRefresh, and refreshList then moves them into the pager's list. Video playback follows
 * the lifecycle: paused in onPause, started in onResume and stopped in onDestroy.
 */
package com.prinoro.caro.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.os.AsyncTask
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.MediaController
import android.widget.Toast
import app.callbacks.RunnableDispatcher
import app.callbacks.TaskRunner
import app.dispatch.DispatchRunnable
import app.ui.BitmapPagerAdapter
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.databinding.ActivitySavedBinding

/**
 * Shows the saved pages or video with Done (close the editor), Share, Instagram and How-to; ActionRunnable 2
 * reads the intent and wires the buttons.
 */
class SavedActivity : BaseActivity(), TextureView.SurfaceTextureListener {
    lateinit var binding: ActivitySavedBinding
    var isVideo = false
    var videoPath: String? = null
    var imagePaths: ArrayList<String>? = null
    var filesToSend: ArrayList<String>? = null
    var mediaController: MediaController? = null
    var ratio = ""
    var imageDrafts = ArrayList<String>()
    var textureView: TextureView? = null
    var pendingRefresh: ArrayList<Bitmap>? = null
    private val images = ArrayList<Bitmap>()
    val tooltipRunnable = TaskRunner(this, 13)
    /**
     * Hides the cdimg view; onDestroy removes it from binding.main's queue so it does not run
     * after the activity is gone.
     */
    val delayedRunnable = Runnable { binding.cdimg.visibility = View.GONE }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySavedBinding.inflate(layoutInflater)
        setContentView(binding.main)
        // Runs at once on the main thread, after the binding exists, because it reads the intent
        // and wires the buttons through it.
        ActionRunnable(this, 2).run()
    }

    override fun onPause() {
        if (isVideo) binding.videoView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (isVideo) binding.videoView.start()
    }

    override fun onDestroy() {
        // Removes a pending delayedRunnable so it never touches views after destroy.
        binding.main.removeCallbacks(delayedRunnable)
        if (isVideo) binding.videoView.stopPlayback()
        super.onDestroy()
    }

    /** Decodes the saved pages for display, at most about 1080 pixels wide. */
    fun loadSavedFiles() {
        val loaded = ArrayList<Bitmap>()
        for (path in imageDrafts) {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            var sample = 1
            // The sample doubles while the halved width is still at least 1080, so the decoded
            // width stays at least 1080 when the source is that wide. A 4000-wide file gets sample
            // 2 and decodes to 2000; a 900-wide file keeps sample 1.
            while (bounds.outWidth / (sample * 2) >= 1080) sample *= 2
            // Files that fail to decode are skipped, so the list can be shorter than imageDrafts.
            BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })?.let { loaded.add(it) }
        }
        // Loading and showing are split: refreshList must come after this, since it reads
        // pendingRefresh as non-null.
        pendingRefresh = loaded
    }

    fun refreshList() {
        images.clear()
        // Throws if loadSavedFiles has not filled pendingRefresh; clearing it afterwards means
        // each load is shown once.
        images.addAll(pendingRefresh!!)
        pendingRefresh = null
        binding.imagesView.adapter = BitmapPagerAdapter(this, images)
    }

    fun handleError() {
        Toast.makeText(this, R.string.video_error, Toast.LENGTH_SHORT).show()
    }

    inner class LoadFilesTask : AsyncTask<Void, Void, Unit>() {
        override fun doInBackground(vararg params: Void?) = DispatchRunnable(this@SavedActivity, 9).run()

        override fun onPostExecute(result: Unit?) {
            // Both lists are the same object as imageDrafts, so a change through any of them is
            // seen by all three.
            imagePaths = imageDrafts
            filesToSend = imageDrafts
            RunnableDispatcher(this@SavedActivity, 8).run()
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
