/*
 * Splits the editor's preview bitmap into grid pages, shows them in a snapping horizontal carousel
 * and plays them in a player view. LoadVideosTask fills videos and previewItems, clicks the
 * default option of each option row, starts playback and runs any export queued before the pages
 * existed. Each export redraws every page to the chosen even size, writes it as a PNG and passes
 * looped-image inputs plus a concat filter to FFmpeg.executeAsync. ffmpegExecutionId marks the
 * export that is running, so onPause can cancel it and onExportDone can ignore callbacks from
 * cancelled runs. Playback restarts after every finished export.
 */
package com.prinoro.caro.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConstants
import app.util.RewardedAds
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.arthenica.mobileffmpeg.Statistics
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.databinding.ActivityPreviewVideoBinding
import com.telriro.premiumhelper.c_2
import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator
import config.ConfigLimits
import imaging.BitmapCapture
import video.VideoExportConfig
import java.io.File
import java.io.FileOutputStream

/**
 * Plays the post's pages as the video will show them and exports it: duration, frame rate and width are picked
 * through the first commit's listeners (ViewClickListener 3, SwitchClickListener 4, ActionClickListener 4), which
 * store them in ConfigLimits/VideoExportConfig; the export hands an ffmpeg argument list to mobile-ffmpeg.
 * Free users export with a watermark after a rewarded ad; premium users without it.
 */
class PreviewVideoActivity : BaseActivity() {
    lateinit var binding: ActivityPreviewVideoBinding
    var ratio = "1:1"
    val RATIO: String get() = ratio
    val aspectKey: String get() = ratio
    // Index of the option just picked; option lists keep index 0 unused, as the listeners divide by it.
    var position = 2
    var selectedIndex = 3
    var selectedPosition = 3
    var currentPosition = 3
    var offset = 0f
    var ratioValue = 0f
    var scaleValue = 0f
    var scrollOffset = 0f
    var totalDuration = 0f
    var step = 0
    private var panelMode = 0
    /** Durations, seconds. */
    val sizes = listOf(0, 5, 10, 15, 30)
    val durations = sizes
    /** Frame rates. */
    val squareValues = listOf(0, 15, 24, 30, 60)
    val portraitValues = squareValues
    val otherValues = squareValues
    val sourceValues = squareValues
    val frameItems = squareValues
    val frameValues = squareValues
    /** Widths of the exported video. */
    val sizes1x1 = listOf(0, 480, 720, 1080, 1440)
    val sizes4x5 = sizes1x1
    val sizesDefault = sizes1x1
    val minValues = sizes1x1
    val squareSizes = sizes1x1
    val portraitSizes = sizes1x1
    val storySizes = sizes1x1
    val ratio11Values = sizes1x1
    val ratio45Values = sizes1x1
    val defaultValues = sizes1x1
    val titles = listOf("", "480p", "720p", "1080p", "1440p")
    val filters: List<Any> = titles
    /**
     * Five-entry lists, one per option index; landscapeRatios is rebuilt from the current ratio on
     * every read.
     */
    val squareRatios = List(5) { "1:1" }
    val portraitRatios = List(5) { "4:5" }
    val landscapeRatios: List<String> get() = List(5) { ratio }
    val durationOffsets = List(5) { 0f }
    val startOffsets = durationOffsets
    val offsetList = durationOffsets
    /** The post's pages: the frames of the video. */
    val videos = ArrayList<Bitmap>()
    val frames: ArrayList<Bitmap> get() = videos
    val segments: ArrayList<Bitmap> get() = videos
    val items: ArrayList<Bitmap> get() = videos
    val timelineItems: ArrayList<Bitmap> get() = videos
    /**
     * Backs the carousel adapter and gets the same bitmaps as videos once loading ends.
     */
    val previewItems = ArrayList<Bitmap?>()
    var currentIndex = 0
    @JvmField var isProcessing = false
    @JvmField var isQueued = false
    var autoPlay = true
    var skipAds = false
    var isPaused = false
    var isMuted = false
    var wasPlaying = false
    /**
     * Non-null only while an export runs; onExportDone ignores any completion whose id no longer
     * matches.
     */
    var ffmpegExecutionId: Long? = null
    var downloadState: Statistics? = null
    var progressDialog: Dialog? = null
    val pixelDistance = 60f
    /**
     * Holds at most one callback deferred until the next onResume; a later runWhenReady call
     * replaces an earlier one.
     */
    private var pending: ((String) -> Unit)? = null
    private var resumed = false
    private var looping = false
    private var toWorkSpace = false
    private var outputPath = ""
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ratio = intent.extras?.get("ratio")?.toString() ?: ratio
        binding.pagesView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.pagesView.adapter = PagesAdapter()
        PagerSnapHelper().attachToRecyclerView(binding.pagesView)
        binding.pagesView.addOnScrollListener(PreviewScrollListener(this))
        // Each row gets one TextView for each label from index 1; a tap stores the index, then
        // calls the shared listener.
        options(binding.durationOptions, sizes.map { "$it s" }, ViewClickListener(this, 3)) { position = it }
        options(binding.frameRateOptions, squareValues.map { "$it fps" }, SwitchClickListener(this, 4)) { currentPosition = it }
        options(binding.qualityOptions, titles, ActionClickListener(this, 4)) { position = it }
        binding.exportButton.setOnClickListener(PreviewClickListener(this, 1))
        val filter = IntentFilter(AppConstants.actionCloseEdit)
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(closeReceiver, filter)
        // Posted so that it runs after the first layout pass.
        binding.root.post(PreviewVideoUpdater(this, 0))
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // The deferred callback is cleared before it runs, so it fires once even if it defers
        // again.
        pending?.let { pending = null; it("") }
        if (isPaused) runWhenReady(PreviewVideoCallback(this, 0))
    }

    /** An export cannot go on in the background: it is stopped and started again on return. */
    override fun onPause() {
        resumed = false
        // The id is cleared before cancelling, so the cancelled run's completion fails the id
        // check in onExportDone and is dropped.
        ffmpegExecutionId?.let {
            isPaused = true
            ffmpegExecutionId = null
            isProcessing = false
            Config.nativeFFmpegCancel(it)
            hideProgress()
        }
        super.onPause()
    }

    override fun onDestroy() {
        ffmpegExecutionId?.let { Config.nativeFFmpegCancel(it) }
        // Clears the statistics callback so it stops referring to this activity.
        Config.enableStatisticsCallback(null)
        hideProgress()
        unregisterReceiver(closeReceiver)
        super.onDestroy()
    }

    private fun options(group: LinearLayout, labels: List<String>, listener: View.OnClickListener, pick: (Int) -> Unit) {
        // Label index i maps to child i - 1, because the unused index 0 gets no view.
        for (i in 1 until labels.size) group.addView(TextView(this).apply {
            text = labels[i]
            setPadding(24, 16, 24, 16)
            setOnClickListener { v ->
                pick(i)
                listener.onClick(v)
                // Example: tapping label 2 ("10 s") shows child 1 at full alpha and dims every
                // other child to 0.5.
                for (c in 0 until group.childCount) group.getChildAt(c).alpha = if (c == i - 1) 1f else 0.5f
            }
        })
    }

    /**
     * All four setters store the same panelMode field.
     */
    fun setMode(value: Int) { panelMode = value }
    fun selectMode(value: Int) { panelMode = value }
    fun updateSelection(value: Int) { panelMode = value }
    fun updateState(value: Int) { panelMode = value }

    fun requirePremium(callback: (String) -> Unit) {
        // The callback runs at once, with an empty string, only when c_2.c() is true; otherwise it
        // does not run here.
        if (c_2.c()) callback("") else RelaunchCoordinator.a(this, "Video Preview", -1)
    }

    /** Shows a rewarded ad; the callback runs once it is earned. */
    fun runAction(callback: (String) -> Unit) {
        // Only the reward event runs the callback; finishing the ad without a reward does nothing.
        RewardedAds.showRewarded(object : RewardedAds.RewardCallback {
            override fun onAdDone() {}
            override fun onRewarded() = callback("")
        }, this)
    }

    fun runWhenReady(callback: (String) -> Unit) {
        // Defers the callback to the next onResume when the activity is not resumed.
        if (resumed) callback("") else pending = callback
    }

    fun play() {
        autoPlay = true
        if (videos.isEmpty()) return
        // The chosen duration is spread evenly over the pages: 10 s and 4 pages gives 2500 ms
        // each. The duration is at least 1 s, so the value is never zero.
        binding.playerView.frameMillis = ConfigLimits.limitValue.coerceAtLeast(1) * 1000L / videos.size
        binding.playerView.setVideos(videos, currentIndex)
    }

    /** Shown as the last page comes into view: the carousel runs back to its start. */
    fun loadMore() {
        // Repeated calls during the 1.5 s wait schedule a single scroll back to position 0.
        if (looping) return
        looping = true
        binding.pagesView.postDelayed({
            looping = false
            val scroller = ScaledSmoothScroller(this)
            scroller.targetPosition = 0
            binding.pagesView.layoutManager?.startSmoothScroll(scroller)
        }, 1500L)
    }

    fun saveVideo() = export(false)

    fun savePremium() {
        // Set before export so that the completion step skips c_2.a_2.a.
        skipAds = true
        export(false)
    }

    /** Exports for the editor's video template: the path goes back to the editor. */
    fun saveFromWorkSpace() = export(true)

    /**
     * Leaves ffmpegExecutionId as it is; afterCancelExport clears it and restarts playback.
     */
    fun onCancelExport() {
        hideProgress()
        isProcessing = false
        wasPlaying = false
    }

    fun afterCancelExport() {
        ffmpegExecutionId = null
        play()
    }

    /**
     * Any open dialog is closed first, so only one is shown; the cancel button appears only for
     * determinate progress.
     */
    fun showProgress(text: String, indeterminate: Boolean) {
        hideProgress()
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_export_progress)
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(R.id.progress_title).text = text
        dialog.findViewById<ProgressBar>(R.id.progress).isIndeterminate = indeterminate
        val cancel = dialog.findViewById<View>(R.id.cancelButton)
        cancel.visibility = if (indeterminate) View.GONE else View.VISIBLE
        cancel.setOnClickListener(PreviewVideoClickListener(this, 0))
        progressDialog = dialog
        dialog.show()
    }

    private fun hideProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    private fun export(toWorkSpace: Boolean) {
        // Only one export at a time; a tap during an export is ignored.
        if (isProcessing) return
        // Before the pages exist the request is only queued, and LoadVideosTask.onPostExecute
        // starts it with the same toWorkSpace value.
        if (videos.isEmpty()) {
            isQueued = true
            this.toWorkSpace = toWorkSpace
            return
        }
        isProcessing = true
        isQueued = false
        wasPlaying = true
        this.toWorkSpace = toWorkSpace
        binding.playerView.pause()
        val seconds = ConfigLimits.limitValue.coerceAtLeast(1)
        ConfigLimits.videoDuration = seconds
        val fps = VideoExportConfig.selectedValue.coerceAtLeast(1)
        // Width is at least 2, and clearing bit 0 makes it even, as yuv420p needs: 1081 becomes
        // 1080.
        val width = ConfigLimits.ratioLimit.coerceAtLeast(2) and 1.inv()
        val parts = ratio.split(":").mapNotNull { it.trim().toFloatOrNull() }
        // Height comes from width times the second ratio term over the first: 1080 at "4:5" gives
        // 1350. An unparsable ratio or a zero first term gives a square, and the result is also
        // made even.
        val height = (if (parts.size == 2 && parts[0] > 0) width * parts[1] / parts[0] else width.toFloat()).toInt() and 1.inv()
        // The export folder is emptied and recreated each time, so no pages from an earlier export
        // are left in it.
        val dir = File(cacheDir, "export").apply { deleteRecursively(); mkdirs() }
        val args = ArrayList<String>()
        // Each page lasts the same share of the duration: 15 s over 3 pages gives 5.0 s each.
        val perPage = seconds.toFloat() / videos.size
        videos.forEachIndexed { i, page ->
            val file = File(dir, "page_$i.png")
            // Pages are watermarked when isPremium() is false.
            FileOutputStream(file).use { frame(page, width, height, !isPremium()).compress(Bitmap.CompressFormat.PNG, 100, it) }
            // Each page is a still image looped for perPage seconds as its own input, in page
            // order.
            args += listOf("-loop", "1", "-t", perPage.toString(), "-i", file.path)
        }
        val name = getString(R.string.app_name)
        val out = File(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name), name + "_" + System.currentTimeMillis() + ".mp4")
        out.parentFile!!.mkdirs()
        outputPath = out.path
        // concat joins the n video inputs with no audio; -r and -s fix the output frame rate and
        // size, and -y overwrites an existing file.
        args += listOf("-filter_complex", "concat=n=${videos.size}:v=1:a=0", "-r", "$fps", "-s", "${width}x$height", "-pix_fmt", "yuv420p", "-y", out.path)
        downloadState = null
        showProgress(getString(R.string.exporting_video), false)
        // Each statistics update keeps the latest values and asks the UI thread to refresh through
        // PreviewVideoUpdater mode 1.
        Config.enableStatisticsCallback { downloadState = it; runOnUiThread(PreviewVideoUpdater(this, 1)) }
        // The completion callback is sent to the UI thread, where onExportDone reads and writes
        // this activity's state.
        ffmpegExecutionId = FFmpeg.executeAsync(args.toTypedArray()) { id, rc -> runOnUiThread { onExportDone(id, rc) } }
    }

    private fun frame(page: Bitmap, width: Int, height: Int, watermark: Boolean): Bitmap {
        // The page is stretched to fill the whole frame, with no letterboxing; white shows through
        // any transparent pixels.
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(page, null, Rect(0, 0, width, height), Paint(Paint.FILTER_BITMAP_FLAG))
        if (watermark) {
            // Text size and margin scale with width: at 1080 wide the text is 54 px and sits 27 px
            // in from the right and bottom edges.
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x99FFFFFF.toInt(); textSize = width / 20f; textAlign = Paint.Align.RIGHT; setShadowLayer(2f, 1f, 1f, Color.BLACK) }
            canvas.drawText(getString(R.string.app_name), width - width / 40f, height - width / 40f, paint)
        }
        return out
    }

    private fun onExportDone(id: Long, returnCode: Int) {
        // Drops callbacks from runs that onPause or a newer export has replaced.
        if (id != ffmpegExecutionId) return
        ffmpegExecutionId = null
        isProcessing = false
        wasPlaying = false
        hideProgress()
        if (returnCode == Config.RETURN_CODE_SUCCESS) {
            // Registers the new file with the media scanner so it appears in the gallery.
            MediaScannerConnection.scanFile(this, arrayOf(outputPath), arrayOf("video/mp4"), PreviewVideoScanListener())
            // Skipped after savePremium, or when c_2.c() is true.
            if (!skipAds && !c_2.c()) c_2.a_2.a(this)
            // For the editor the path goes back as the activity result and this screen closes
            // without opening SavedActivity.
            if (toWorkSpace) {
                setResult(RESULT_OK, Intent().putExtra("video_path", outputPath))
                finish()
                return
            }
            startActivity(Intent(this, SavedActivity::class.java)
                .putExtra("is_video", true)
                .putExtra("video_path", outputPath)
                .putExtra("frameCount", videos.size.toString())
                .putExtra("ratio", ratio)
                .putStringArrayListExtra("imagedraft", ArrayList()))
        } else if (returnCode != Config.RETURN_CODE_CANCEL) {
            Toast.makeText(this, R.string.export_failed, Toast.LENGTH_SHORT).show()
        }
        // Playback restarts after success, failure or cancel alike, unless the activity closed
        // itself above.
        play()
    }

    inner class LoadVideosTask : AsyncTask<Void, Void, ArrayList<Bitmap>>() {
        /**
         * The grid size is read when the task is created, on the main thread, and not inside
         * doInBackground.
         */
        private val rows = intent.getIntExtra("gridRow", 1)
        private val columns = intent.getIntExtra("gridColumn", 1)

        override fun doInBackground(vararg params: Void?) = BitmapCapture.split(WorkSpaceActivity.previewBitmap, rows, columns)

        override fun onPostExecute(result: ArrayList<Bitmap>) {
            hideProgress()
            // With no pages the screen closes, and no export or playback starts.
            if (result.isEmpty()) {
                Toast.makeText(this@PreviewVideoActivity, R.string.message_could_not_generate_preview, Toast.LENGTH_SHORT).show()
                finish()
                return
            }
            videos.addAll(result)
            previewItems.addAll(result)
            binding.pagesView.adapter!!.notifyDataSetChanged()
            // Default picks by child index: duration child 1 is 10 s, frame rate child 2 is 30
            // fps, quality child 1 is 720p. Each click also runs the row's listener.
            binding.durationOptions.getChildAt(1).performClick()
            binding.frameRateOptions.getChildAt(2).performClick()
            binding.qualityOptions.getChildAt(1).performClick()
            play()
            // Runs an export that was asked for before the pages had loaded.
            if (isQueued) export(toWorkSpace)
        }
    }

    private inner class PagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
            // -1 is MATCH_PARENT, so each page fills the carousel and the snap helper steps one
            // page at a time.
            layoutParams = RecyclerView.LayoutParams(-1, -1)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }) {}

        override fun getItemCount() = previewItems.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder.itemView as ImageView).setImageBitmap(previewItems[position])
    }

    companion object {
        /**
         * Two separate request codes, one a field and one a constant.
         */
        @JvmField val requestCode = 1102
        const val REQUEST_CODE = 1103

        @JvmStatic
        fun isPremium() = c_2.c()
    }
}
