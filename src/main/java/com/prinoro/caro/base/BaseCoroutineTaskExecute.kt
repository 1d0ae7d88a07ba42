/*
 * Downloads one sticker image for a DownloadStickerTask and hands the saved file back to the
 * hosting activity. A non-cancelable progress dialog is shown first. The request and the file copy
 * then run on the IO dispatcher, where the copy writes into an app-private "stickers" directory
 * and polls the fragment's downloadCancelled flag between buffers. The background work yields a
 * string: the file's absolute path on success, "false1" when cancelled, or empty on any failure. A
 * download-count update is then posted, the dialog is dismissed, and only a real path leads to a
 * saved StickerTable row and an OK result that finishes the activity.
 */
package com.prinoro.caro.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import com.prinoro.caro.R
import com.prinoro.caro.api.DownloadCallback
import com.prinoro.caro.api.RetrofitHelper
import com.prinoro.caro.db.StickerTable
import com.prinoro.caro.fragment.StickersFragment.DialogKeyListener
import com.prinoro.caro.fragment.StickersFragment.DownloadStickerTask
import com.prinoro.caro.model.DataBean
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * The receiver is cast, so calling this on any other BaseCoroutineTask subclass throws
 * ClassCastException.
 */
internal suspend fun BaseCoroutineTask.executeDownload() = (this as DownloadStickerTask).let { task ->
    val fragment = task.fragment
    val dataBean = task.dataBean

    // Clears any cancel left over from an earlier download so this one is not stopped at its first
    // buffer.
    fragment.downloadCancelled = false

    val title = fragment.getString(R.string.download_sticker)

    try {
        // Failures while building the dialog are only logged, and the download goes on without a
        // usable dialog.
        fragment.progressDialog = Dialog(fragment.activity)
        fragment.progressDialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        fragment.progressDialog!!.setContentView(R.layout.custom_progress_dialog)
        fragment.progressDialog!!.setCancelable(false)
        val tv = fragment.progressDialog!!.findViewById<AppCompatTextView>(R.id.progressbar_text)
        tv.text = title
    } catch (e: Exception) {
        e.printStackTrace()
    }

    try {
        if (fragment.progressDialog != null && !fragment.progressDialog!!.isShowing) {
            fragment.progressDialog!!.show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    if (fragment.progressDialog != null && fragment.progressDialog!!.isShowing) {
        // The key listener is attached only once the dialog is on screen, and since the dialog is
        // not cancelable, key presses reach the task through this listener.
        fragment.progressDialog!!.setOnKeyListener(DialogKeyListener(task))

        fragment.progressDialog!!.show()
    }

    // The caller suspends here until the background block returns its result string, and the UI
    // work below resumes on the caller's context.
    val result: String = withContext(Dispatchers.IO) {
        async {
            val apiService = RetrofitHelper().getApiService()

            // The request path is folder_path followed directly by name, e.g. "stickers/" and
            // "cat.png" give "stickers/cat.png"; with no sticker_image the request uses an empty
            // path.
            val getImagePath: String = if (dataBean.sticker_image != null) {
                val builder = StringBuilder()
                builder.append(dataBean.sticker_image!!.folder_path)
                builder.append("")
                builder.append(dataBean.sticker_image!!.name)
                builder.toString()
            } else {
                ""
            }

            // Execute the call synchronously
            val body = try {
                // A thrown exception and a null body both skip the copy, so the result becomes the
                // empty string.
                apiService.downloadFile(getImagePath).execute().body()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            if (body != null) {
                var openFos: FileOutputStream? = null
                var partialFile: File? = null
                try {
                    val b = ByteArray(1024 * 8)
                    val inputStream = body.byteStream()

                    val bis = BufferedInputStream(inputStream, 1024 * 8)

                    // Convert the mimetype to file extension
                    val mimetype = dataBean.sticker_image!!.mimetype!!
                    // Keeps the text after the first slash, e.g. "image/png" gives indexOf 5,
                    // start 6 and extension "png"; with no slash indexOf is -1, so the whole
                    // mimetype is kept.
                    val len = mimetype.indexOf("/") + 1
                    val newMimetype = mimetype.substring(len)
                    val fileName = dataBean.name + "." + newMimetype

                    val context: Context = fragment.requireActivity()
                    val rootDir = ContextWrapper(context).getDir(context.filesDir.name, Context.MODE_PRIVATE)

                    val file = File(rootDir.absolutePath, "stickers")

                    file.setReadable(true)
                    file.setWritable(true, false)

                    // The empty .nomedia file is written only when the directory is first created,
                    // which keeps media scanners from indexing the stickers.
                    if (!file.exists()) {
                        file.mkdirs()
                        file.mkdir()
                        val nomediaFile = File(file, ".nomedia")
                        FileWriter(nomediaFile).also {
                            it.flush()
                            it.close()
                        }
                    }

                    val outputFile = File(file, fileName)
                    // Rejects names whose canonical path falls outside the stickers directory,
                    // such as one containing "../"; the exception is caught below and the result
                    // is empty.
                    if (!outputFile.canonicalPath.startsWith(file.canonicalPath + File.separator)) {
                        bis.close()
                        throw IllegalArgumentException("Invalid sticker file name: $fileName")
                    }
                    val fos = FileOutputStream(outputFile)
                    // Both are remembered so the catch block can close the stream and delete a
                    // half-written file.
                    openFos = fos
                    partialFile = outputFile

                    var count = 0
                    // read returns -1 at end of stream; otherwise count bytes of the buffer are
                    // written.
                    while (bis.read(b).also { count = it } != -1) {
                        // Cancellation is checked once per 8 KB chunk, so the delay before a
                        // cancel takes effect is at most one read. The partial file is deleted and
                        // the "false1" marker is returned instead of a path.
                        if (fragment.downloadCancelled) {
                            fos.flush()
                            fos.close()
                            bis.close()
                            fragment.downloadCancelled = true

                            if (outputFile.exists()) {
                                outputFile.delete()
                            }

                            return@async "false1"
                        }
                        fos.write(b, 0, count)
                    }
                    fos.flush()
                    fos.close()
                    bis.close()

                    return@async outputFile.absolutePath
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        openFos?.close()
                    } catch (ignored: Exception) {
                    }
                    body.close()
                    partialFile?.delete()
                }
            }
            ""
        }.await()
    }

    // Cancel the job and its children
    task.job.cancel()

    RetrofitHelper()
    val sticker_id = dataBean.id.toString()
    try {
        // The count update is queued asynchronously whatever the result was, so it also runs after
        // a failed or cancelled download.
        if (sticker_id.isNotEmpty()) {

            val apiClient1 = RetrofitHelper()
            val map = apiClient1.getHeaders()

            val call = apiClient1.getApiService()
                .updateDownloadCount("198/elements/downloads/$sticker_id/sticker_image", map)
            apiClient1.enqueue(call, DownloadCallback())
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // The reference is nulled after dismissing so later checks see that no dialog is active.
    if (fragment.progressDialog != null && fragment.progressDialog!!.isShowing) {
        try {
            if (fragment.progressDialog != null && fragment.progressDialog!!.isShowing) {
                fragment.progressDialog!!.dismiss()
                fragment.progressDialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    try {
        // Both the empty failure result and the cancel marker skip saving and leave the activity
        // open.
        if (result.isNotEmpty() && result != "false1") {
            val stickerTable = StickerTable()
            stickerTable.serverId = dataBean.id.toString()
            stickerTable.name = dataBean.name
            stickerTable.color = dataBean.color
            stickerTable.path = result

            stickerTable.paid = dataBean.paid

            stickerTable.lock = dataBean.lock

            // Background colour: the first category's (mode 0) or the fragment's, else the sticker's own
            val bg_color: String
            // For example, in mode 0 with a first category whose bg_color is empty and a sticker
            // bg_color of "#ffffff", the result is "#ffffff". In any other mode a non-empty
            // fragmentBgColor wins.
            if (fragment.bgColorMode == 0) {
                if (dataBean.elementcategories.size > 0) {
                    // The first category is cast to DataBean, so any other element type throws
                    // here and the catch below skips the save.
                    val categoryBgColor = (dataBean.elementcategories[0] as DataBean).bg_color
                    bg_color = if (categoryBgColor.isNullOrEmpty()) {
                        if (dataBean.bg_color == null)
                            ""
                        else if (dataBean.bg_color!!.isEmpty())
                            ""
                        else
                            dataBean.bg_color!!
                    } else {
                        categoryBgColor
                    }
                } else {
                    bg_color = if (dataBean.bg_color == null)
                        ""
                    else if (dataBean.bg_color!!.isEmpty())
                        ""
                    else
                        dataBean.bg_color!!
                }
            } else {
                if (fragment.fragmentBgColor.isNotEmpty()) {
                    bg_color = fragment.fragmentBgColor
                } else {
                    bg_color = if (dataBean.bg_color == null)
                        ""
                    else if (dataBean.bg_color!!.isEmpty())
                        ""
                    else
                        dataBean.bg_color!!
                }
            }

            stickerTable.bgColor = bg_color
            // The row is stored before the result is sent, so the sticker is recorded locally even
            // if the hosting activity is already gone.
            stickerTable.save()

            val intent = Intent()
            // The caller receives the local file path and the sticker's color value through these
            // extras.
            intent.putExtra("stickerPath", result)
            intent.putExtra("isColor", dataBean.color)
            fragment.requireActivity().setResult(Activity.RESULT_OK, intent)
            fragment.requireActivity().finish()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
