/*
 * Splits the editor's preview bitmap into grid pages, shows them in a pager, and saves copies of
 * them on a worker thread. Save and save-as-draft both set saveDirectory, copy the pages into
 * bitmaps and hand them to SaveImagesFunction off the main thread. When the worker finishes, work
 * is posted back to the UI thread. SaveTask then checks saveFailed and resultPaths, moves a new
 * draft's folder and records it, and either reports failure or opens SavedActivity. The saving
 * flag keeps a second save from starting until SaveTask.onPostExecute clears it.
 */
package com.prinoro.caro.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import androidx.work.impl.l_2
import app.ui.BitmapPagerAdapter
import app.util.AppConstants
import app.util.FileStorage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.db.DraftTemplateTable
import imaging.BitmapCapture
import java.io.File

/**
 * Shows the captured pages of the post. Save writes them as PNGs to the gallery (over the draft's files when the
 * work is a draft); "Save as draft" keeps them in the drafts folder with a DraftTemplateTable row; Edit goes back.
 */
class PreviewActivity : BaseActivity() {
    /**
     * Copies of pages handed to SaveImagesFunction; refilled on each save so the displayed pages
     * are never the ones it recycles.
     */
    val bitmaps = ArrayList<Bitmap>()
    /**
     * Paths of the written files as read by SaveTask and SaveBitmapsTask; in a draft save, index 0
     * decides the draft folder's name.
     */
    val resultPaths = ArrayList<String>()
    val tempPaths = ArrayList<String>()
    var saveDirectory: File? = null
    var fileBaseName = ""
    /**
     * Volatile because the worker thread sets it and SaveTask reads it from another thread.
     */
    @Volatile var saveFailed = false
    private val pages = ArrayList<Bitmap>()
    private var ratio = "1:1"
    private var frames = ""
    /**
     * True from runSave until SaveTask.onPostExecute; while set, further save requests are
     * dropped.
     */
    private var saving = false
    private lateinit var pager: ViewPager
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        ratio = intent.getStringExtra("ratio") ?: ratio
        // Any extra type is accepted and turned into a string; a missing extra gives an empty
        // string.
        frames = intent.extras?.get("frames")?.toString() ?: ""
        // A missing grid size counts as 1, so with neither extra the whole preview bitmap is a
        // single page.
        pages.addAll(BitmapCapture.split(WorkSpaceActivity.previewBitmap, intent.getIntExtra("gridRow", 1), intent.getIntExtra("gridColumn", 1)))
        // Returns before the receiver is registered, which is why onDestroy unregisters only when
        // pages is not empty.
        if (pages.isEmpty()) {
            Toast.makeText(this, R.string.message_could_not_generate_preview, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        pager = findViewById(R.id.previewPager)
        pager.adapter = BitmapPagerAdapter(this, pages)
        val pageText = findViewById<TextView>(R.id.pageText)
        // Page numbers are shown 1-based: the first page reads as 1 of N and pager position p as p
        // + 1.
        pageText.text = getString(R.string.page_of, 1, pages.size)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                pageText.text = getString(R.string.page_of, position + 1, pages.size)
            }
        })
        findViewById<View>(R.id.editButton).setOnClickListener { openEditor() }
        findViewById<View>(R.id.draftButton).setOnClickListener { saveTemplate(true) }
        findViewById<View>(R.id.saveButton).setOnClickListener(SwitchClickListener(this, 3))
        val filter = IntentFilter(AppConstants.actionCloseEdit)
        // From API 33 a runtime-registered receiver must declare whether it is exported, so the
        // not-exported flag is passed there.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(closeReceiver, filter)
    }

    override fun onDestroy() {
        // Unregistering a receiver that was never registered throws, and it is registered only
        // after pages proved non-empty.
        if (pages.isNotEmpty()) unregisterReceiver(closeReceiver)
        super.onDestroy()
    }

    /** Saves to the gallery; with draftOnly the pages go to a new draft instead. */
    fun saveTemplate(draftOnly: Boolean) {
        // A draft goes to a fresh tmp_<millis> folder under the drafts directory; SaveTask later
        // renames that folder after its first page.
        saveDirectory = if (draftOnly) File(FileStorage.getDraftsDir(this), "tmp_" + System.currentTimeMillis()) else galleryDir()
        runSave(SaveImagesFunction(this, false), draftOnly)
    }

    /** Saves a reopened draft to the gallery under the draft's own file names. */
    fun saveDraft() {
        // A missing draft or pathList parses as "[]", giving an empty list; the text "null" would
        // parse to null, and both count as having no paths below.
        val paths: List<String>? = Gson().fromJson(WorkSpaceActivity.draftTable?.pathList ?: "[]", object : TypeToken<ArrayList<String>>() {}.type)
        saveDirectory = galleryDir()
        // The second argument is true only when the reopened draft already lists file paths.
        runSave(SaveImagesFunction(this, !paths.isNullOrEmpty()), false)
    }

    /** Goes on with saving after the empty-frame prompt. */
    fun openPreview(draftOnly: Boolean) {
        // A reopened draft is always saved to the gallery, so draftOnly matters only for new work.
        if (WorkSpaceActivity.isDraft) saveDraft() else saveTemplate(draftOnly)
    }

    fun openEditor() = finish()

    fun setPreviewVisible(visible: Boolean) {
        pager.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        findViewById<View>(R.id.saveProgress).visibility = if (visible) View.GONE else View.VISIBLE
        // The three action buttons are disabled while saving so no second save or exit starts from
        // them.
        for (id in intArrayOf(R.id.editButton, R.id.draftButton, R.id.saveButton)) findViewById<View>(id).isEnabled = visible
    }

    private fun galleryDir() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name))

    private fun runSave(function: SaveImagesFunction, draftOnly: Boolean) {
        // Ignores repeat taps while a save is running.
        if (saving) return
        saving = true
        saveFailed = false
        // The target folder is created up front; mkdirs returns false without throwing when it
        // already exists.
        saveDirectory!!.mkdirs()
        // SaveImagesFunction recycles what it saves, so it gets copies of the shown pages.
        bitmaps.clear()
        // Each copy is an immutable ARGB_8888 bitmap.
        pages.mapTo(bitmaps) { it.copy(Bitmap.Config.ARGB_8888, false) }
        setPreviewVisible(false)
        // Saving runs off the main thread; any exception only marks saveFailed, and the result is
        // posted to the UI thread in both cases.
        Thread {
            try {
                function(getString(R.string.app_name))
            } catch (e: Exception) {
                e.printStackTrace()
                saveFailed = true
            }
            runOnUiThread(l_2(1, this, SaveParams(draftOnly)))
        }.start()
    }

    class SaveParams(@JvmField val data: Boolean)

    /** Records a new draft (data = draft only), then opens the saved screen or reports the failure. */
    inner class SaveTask(private val draftOnly: Boolean) : AsyncTask<Void, Void, Boolean>() {
        /**
         * Runs off the main thread and returns false if saving failed or nothing was written; a
         * gallery save needs no further work.
         */
        override fun doInBackground(vararg params: Void?): Boolean {
            if (saveFailed || resultPaths.isEmpty()) return false
            if (!draftOnly) return true
            // The draft's folder is named after its first page; the Drafts tab deletes it by that name.
            val dir = File(FileStorage.getDraftsDir(this@PreviewActivity), File(resultPaths[0]).nameWithoutExtension)
            // The whole temporary folder is moved in one rename; if the rename fails the draft
            // counts as failed and no table row is written.
            if (!saveDirectory!!.renameTo(dir)) return false
            // Paths are rebuilt inside the renamed folder, keeping each file name, so the stored
            // list points at files that still exist.
            val moved = resultPaths.map { File(dir, File(it).name).absolutePath }
            resultPaths.clear()
            resultPaths.addAll(moved)
            val draft = DraftTemplateTable()
            draft.pathList = Gson().toJson(resultPaths)
            draft.templateRatio = ratio
            draft.frames = frames
            draft.save()
            return true
        }

        override fun onPostExecute(result: Boolean) {
            // Cleared first so that another save can start whatever the outcome.
            saving = false
            if (!result) {
                // The failure dialog cannot be dismissed by back or by touching outside it, only
                // through its OK button.
                AlertDialog.Builder(this@PreviewActivity).setMessage(R.string.save_failed)
                    .setPositiveButton(android.R.string.ok, DialogClickHandler(this@PreviewActivity, 1)).setCancelable(false).show()
                return
            }
            setPreviewVisible(true)
            if (draftOnly) {
                Toast.makeText(this@PreviewActivity, R.string.saved_to_drafts, Toast.LENGTH_SHORT).show()
                return
            }
            // SavedActivity receives the page count as a string and the template size from this
            // screen's own intent, with 0 when absent.
            startActivity(Intent(this@PreviewActivity, SavedActivity::class.java)
                .putExtra("is_video", false)
                .putExtra("frameCount", resultPaths.size.toString())
                .putExtra("ratio", ratio)
                .putExtra("templateWidth", intent.getIntExtra("jsonTemplateWidth", 0))
                .putExtra("templateHeight", intent.getIntExtra("jsonTemplateHeight", 0))
                .putStringArrayListExtra("imagedraft", ArrayList(resultPaths)))
        }
    }

    /** Checks that the last page written is a readable image. */
    class SaveBitmapsTask : AsyncTask<PreviewActivity, Void, Boolean>() {
        override fun doInBackground(vararg params: PreviewActivity?): Boolean {
            // No written path, or no activity passed, counts as unreadable.
            val path = params[0]?.resultPaths?.lastOrNull() ?: return false
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, options)
            // Only the header is decoded; when decoding fails the out sizes are not positive, so
            // the check returns false.
            return options.outWidth > 0 && options.outHeight > 0
        }
    }

    companion object {
        @JvmField val requestCode = 1101
    }
}
