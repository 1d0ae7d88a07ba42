/*
 * Downloads one sticker image described by the task's data bean into a private "stickers" folder
 * and returns a string telling the caller how it went. The result is the saved file's absolute
 * path on success, "false1" if the fragment's cancelled flag was seen mid-copy, and an empty
 * string in every other case. invoke wraps fetchSticker in async on the given scope and awaits it,
 * so the blocking network and file I/O runs on whatever dispatcher that scope carries. The task
 * supplies both the sticker metadata and the fragment whose cancelled flag is polled between
 * buffer reads.
 */
package com.dravorio.maker.instagram.post.fragments

import android.content.Context
import android.content.ContextWrapper

import com.prinoro.caro.api.RetrofitHelper

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.InputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class StickerDownloadWork(task: StickersFragment.DownloadStickerTask) {
    private val task = task

    suspend operator fun invoke(coroutineScope: CoroutineScope): String = coroutineScope.async { fetchSticker() }.await()

    private fun fetchSticker(): String {
        val service = RetrofitHelper().getApiService()
        // The request path is folder_path followed by name; with no sticker_image an empty path is
        // requested.
        val providerResponse = service.downloadFile(
                if (task.dataBean.sticker_image != null) task.dataBean.sticker_image!!.folder_path + "" + task.dataBean.sticker_image!!.name else ""
        )

        var response = ""

        // Only a non-null body leads to a file write; otherwise response stays "" and is returned.
        val responseBody = providerResponse.b().b
        if (responseBody != null) {
            val stickerBean = task.dataBean
            val `is`: InputStream
            var bufferedInputStream: BufferedInputStream? = null
            var fos: FileOutputStream? = null

            try {
                val buffer = ByteArray(8192)
                `is` = responseBody.d().M0()
                bufferedInputStream = BufferedInputStream(`is`, 8192)
                val strSubExt = stickerBean.sticker_image!!.mimetype!!
                // The extension is the text after the first slash, so "image/png" gives "png"; a
                // mimetype without a slash yields indexOf -1, and the whole string is used.
                val ext = strSubExt.substring(strSubExt.indexOf("/", 0) + 1)
                val fileName = "" + stickerBean.name + "." + ext

                val cw = ContextWrapper(task.fragment.requireActivity())
                // getDir returns, creating it if needed, a private app directory named after the
                // files directory's name, and the stickers folder is placed under it.
                val directory = cw.getDir(task.fragment.requireActivity().filesDir.name, Context.MODE_PRIVATE)

                val folder = File(directory.absolutePath, "stickers")
                folder.setReadable(true)
                folder.setWritable(true, false)

                // The empty .nomedia file is written only when the folder is first created; it
                // tells media scanners to skip the folder.
                if (!folder.exists()) {
                    folder.mkdirs()
                    folder.mkdir()
                    val fileWriter = FileWriter(File(folder, ".nomedia"))
                    fileWriter.flush()
                    fileWriter.close()
                }
                val file = File(folder, "$fileName")
                // The resolved file must lie inside the folder. A name such as "../x" resolves
                // outside it, so nothing is written and "" is returned.
                if (!file.canonicalPath.startsWith(folder.canonicalPath + File.separator)) {
                    bufferedInputStream.close()
                    return response
                }
                fos = FileOutputStream(file)

                var len1 = 0
                // Copies in 8192-byte chunks and checks cancelled before each write. On cancel,
                // the partial file is deleted and "false1" is returned.
                while ((bufferedInputStream.read(buffer).also { len1 = it }) != -1) {
                    if (task.fragment.cancelled) {
                        fos.flush()
                        fos.close()
                        bufferedInputStream.close()
                        task.fragment.cancelled = true
                        if (file.exists()) {
                            file.delete()
                        }
                        response = "false1"
                        return response
                    } else {
                        fos.write(buffer, 0, len1)
                    }
                }
                fos.flush()
                fos.close()
                bufferedInputStream.close()

                // Download completed.
                response = file.absolutePath
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                runCatching { fos?.close() }
                runCatching { bufferedInputStream?.close() }
            }
        }
        return response
    }
}
