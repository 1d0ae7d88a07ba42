/*
 * Downloads the font files listed in a Content.Data item, then downloads that item's zip archive,
 * extracts it and reports progress through a StateListener. downloadFonts starts one FontFileTask
 * for each font that FileStorage cannot find. Each font found locally and each font task that
 * finishes raises the shared count, and when the count reaches the number of fonts a
 * ZipDownloadTask starts. That task writes the archive to zipPath and, on success, starts an
 * UnzipTask, which extracts into fontsFolderPath and then deletes the archive. The listener gets
 * state 1 while the zip downloads, 2 while unzipping, 3 on success and -1 on failure.
 */
package font.download

import android.app.Activity
import android.os.AsyncTask
import app.util.FileStorage
import com.prinoro.caro.api.RetrofitHelper
import com.prinoro.caro.base.CoroutineAsyncTask
import com.prinoro.caro.model.Content
import com.prinoro.caro.model.FontData
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import okhttp3.ResponseBody

class FontDownloader(activity: Activity) {

    /**
     * Must hold a StateListener before any task reaches a callback, because each callback casts it
     * with as, so null or another type throws there.
     */
    var listener: Any? = null
    /**
     * Folder where the zip archive is saved and extracted; font files themselves go to
     * FileStorage.getFontsDir.
     */
    val fontsFolderPath: String = FileStorage.getImagesDir(activity).absolutePath
    /**
     * Shared by downloadFonts and every FontFileTask.onPostExecute of this instance, so fonts
     * found locally and fonts downloaded add to one total.
     */
    var count = 0
    /**
     * Set just before a ZipDownloadTask starts and read again later by both task classes'
     * onPostExecute.
     */
    var zipPath: String? = null
    var dataBean: Content.Data? = null
    /**
     * Set from outside to stop work; the download loops and UnzipTask check it, and every task's
     * onPreExecute clears it, so starting any new task also clears a pending cancel for the
     * others.
     */
    var cancelled: Boolean = false

    interface StateListener {
        fun onStateChanged(childData: Content.Data?, state: Int)
    }

    /**
     * AsyncTask.execute must be called on the main thread, so this must be too. An empty font list
     * goes straight to the zip download, and a null list does nothing.
     */
    fun downloadFonts(activity: Activity, dataBean: Content.Data) {
        try {
            this.dataBean = dataBean
            count = 0
            var temp = ""

            val fonts = dataBean.fonts
            if (fonts != null) {
                if (fonts.size > 0) {
                    fonts.indices.forEach {
                        val fontFile = FileStorage.findFontFile(
                                activity,
                                fonts[it].name
                        )
                        // An empty string from findFontFile means the font is not stored yet and
                        // has to be downloaded.
                        if (fontFile == "") {
                            val task = FontFileTask(
                                    fonts[it],
                                    activity,
                                    fonts.size
                            )
                            // The URL is folder_path joined directly to the file name, so
                            // folder_path needs its own trailing slash; a malformed result is
                            // passed to the task as null.
                            val url: URL? = try {
                                URL(
                                        fonts[it].font.folder_path +
                                                fonts[it].font.name
                                )
                            } catch (e: MalformedURLException) {
                                e.printStackTrace()
                                null
                            }
                            task.execute(url)

                        } else
                            count++
                        if (count == fonts.size) {

                            if (dataBean.zip != null) temp = dataBean.zip.folder_path + dataBean.zip.name
                            else temp = ""
                            // Keeps the text after the last slash as the local name, e.g.
                            // folder_path "packs/" and name "set.zip" give fontsFolderPath +
                            // "/set.zip"; with no zip, temp is empty and zipPath ends in the
                            // slash.
                            zipPath = fontsFolderPath + "/" + temp.substring(temp.lastIndexOf('/') + 1)
                            ZipDownloadTask().execute(
                                    temp,
                                    zipPath,
                                    fontsFolderPath
                            )
                            count = 0
                        }
                    }
                } else {
                    // With no fonts listed, the archive is fetched at once.
                    if (dataBean.zip != null) temp = dataBean.zip.folder_path + dataBean.zip.name
                    else temp = ""
                    zipPath = fontsFolderPath + "/" + temp.substring(temp.lastIndexOf('/') + 1)
                    ZipDownloadTask().execute(
                            temp, zipPath, fontsFolderPath
                    )
                }
            }
        } catch (e: Exception) {
            // Errors here are only printed; the listener is not told.
            e.printStackTrace()
        }
    }

    /**
     * Params are the remote path, the local archive path and the extraction folder; the result is
     * "true" or "false" as text for onPostExecute.
     */
    inner class ZipDownloadTask : AsyncTask<String?, String?, String?>() {
        var result: String ?= ""
        override fun doInBackground(vararg params: String?): String? {
            try {
                val apiService: FontApi =
                        RetrofitHelper().apiService
                // execute() runs the request synchronously on this background thread.
                val res = apiService.download(params[0]!!).execute()
                val body = res.body()
                if (body != null) {
                    val fileLength = body.contentLength()

                    var total: Long = 0
                    BufferedInputStream(body.byteStream(), 8192).use { bis ->

                    FileOutputStream(params[1]).use { outputStream ->
                    val data = ByteArray(1024)
                    var count: Int = 0

                    while ({ count = bis.read(data);count }() != -1) {
                        total += count.toLong()

                        // A cancel stops mid-stream, removes the partial file and returns "false",
                        // which onPostExecute turns into state -1.
                        if (cancelled) {
                            outputStream.flush()
                            outputStream.close()
                            bis.close()
                            cancelled = true
                            if (File(params[1]).exists()) {
                                File(params[1]).delete()
                            }
                            return "false"
                        }
                        // Percent as text, e.g. 4096 of 16384 bytes gives "25"; a content length
                        // of 0 makes the long division throw, and the catch turns that into
                        // "false".
                        publishProgress("" + (100 * total / fileLength).toInt())
                        outputStream.write(data, 0, count)
                    }
                    outputStream.close()
                    bis.close()
                    }
                    }
                    // Reached only when the loop ends normally; a null body leaves result as the
                    // empty string, which onPostExecute also treats as failure.
                    result = "true"
                }
            } catch (e: Exception) {
                e.printStackTrace()
                result = "false"
            }

            return result
        }

        override fun onPreExecute() {
            super.onPreExecute()
            cancelled = false
            (listener as StateListener).onStateChanged(dataBean, 1)
        }

        override fun onProgressUpdate(vararg progress: String?) {
            super.onProgressUpdate(*progress)
            // the progress value is parsed but not passed on to the listener
            progress[0]!!.toInt()
            (listener as StateListener).onStateChanged(dataBean, 1)
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            cancelled = false
            // Only "true", in any letter case, goes on to extraction.
            if (result.equals("true", ignoreCase = true)) {
                try {
                    // UnzipTask gets the zipPath field as it stands now, not a value captured when
                    // this download began.
                    UnzipTask().execute(zipPath, fontsFolderPath)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                (listener as StateListener).onStateChanged(dataBean, -1)
            }
        }
    }

    /**
     * Extracts the archive at params[0] into the folder params[1], sending state 2 first and 3 or
     * -1 at the end.
     */
    inner class UnzipTask : AsyncTask<String?, Any, Boolean?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            (listener as StateListener).onStateChanged(dataBean, 2)
        }

        override fun doInBackground(vararg params: String?): Boolean? {
            val zipFile = params[0]
            val dir = params[1]
            val archive = File(zipFile)
            try {
                ZipFile(archive).use { zipfile ->
                val e = zipfile.entries()

                // Cancel is checked once, before any entry is handled; after that, extraction runs
                // to the end.
                if (cancelled) {
                    cancelled = true
                    if (File(zipFile).exists()) {
                        File(zipFile).delete()
                    }
                    return false
                }
                // First pass over ZipFile entries, then extractZip reads the same archive again as
                // a stream.
                while (e.hasMoreElements()) {
                    val entry = e.nextElement()
                    extractEntry(zipfile, entry, dir!!)
                }
                extractZip(zipFile!!, dir!!)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // Any error, including a SecurityException from a rejected entry name, ends the
                // task with false.
                return false
            }

            return true
        }

        override fun onPostExecute(result: Boolean?) {
            cancelled = false
            try {
                // The archive is deleted whatever the result was.
                if (File(zipPath!!).exists())
                    File(zipPath!!).delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            (listener as StateListener).onStateChanged(dataBean, if (result == true) 3 else -1)
            super.onPostExecute(result)
        }
    }

    companion object {

        /**
         * Skips directories and every entry whose name contains an underscore; for the rest it
         * checks the name, makes the parent folders and opens and closes an output file at the
         * target path.
         */
        @Throws(IOException::class)
        fun extractEntry(
                zf: ZipFile,
                ze: ZipEntry,
                destDir: String
        ) {
            if (ze.isDirectory || ze.name.contains("_")) {
                return
            }

            val name = ze.name

            validateEntryName(name)
            if (ze.isDirectory) {
                ensureDirectory(File(destDir, ze.name))
            } else {
                val targetFile = File(destDir, ze.name)
                if (!targetFile.parentFile.exists()) {
                    ensureDirectory(targetFile.parentFile)
                }
                // only creates the target file; no entry data is copied here
                val inputStream = BufferedInputStream(zf.getInputStream(ze))
                val outputStream = BufferedOutputStream(FileOutputStream(targetFile))
                outputStream.flush()
                outputStream.close()
                inputStream.close()
            }
        }

        //Zip extract using ZipInputStream
        private fun extractZip(ZipPath: String, extractPath: String) {
            // A failure to create the output folder is only printed; the first file write then
            // throws instead.
            try {
                val outPutDir = File(extractPath)
                if (!outPutDir.isDirectory) {
                    outPutDir.mkdirs()
                    outPutDir.mkdir()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Entries arrive in archive order, so a file's parent folder must already exist, made
            // by an earlier directory entry or by extractEntry, or FileOutputStream throws and the
            // error is rethrown.
            val inputStream = ZipInputStream(FileInputStream(ZipPath))
            try {

                var zipEntry = inputStream.nextEntry
                while (zipEntry != null) {
                    // Each name is checked before a path is built from it, e.g. "fonts/../x.ttf"
                    // or "/x.ttf" throws a SecurityException.
                    validateEntryName(zipEntry!!.name)

                    val fileName = extractPath + File.separator + zipEntry!!.name
                    if (zipEntry!!.isDirectory) {
                        val targetFile = File(fileName)
                        if (!targetFile.isDirectory) {
                            targetFile.mkdirs()
                        }
                    } else {
                        // Passing false overwrites a file already at that path instead of
                        // appending to it.
                        val fout = FileOutputStream(fileName, false)
                        val bos = BufferedOutputStream(fout)
                        var count: Int = 0

                        val bytesIn = ByteArray(8096)

                        // read returns -1 at the end of the current entry, not of the whole
                        // archive.
                        while ({count = inputStream.read(bytesIn); count}() != -1) {
                            bos.write(bytesIn, 0, count)
                        }
                        inputStream.closeEntry()
                        bos.close()
                        fout.close()


                        try {
                            var c = inputStream.read()
                            while (c != -1) {
                                fout!!.write(c)
                                c = inputStream.read()
                            }
                            inputStream.closeEntry()
                        } finally {
                            fout!!.close()
                        }
                    }
                    zipEntry = inputStream.nextEntry
                }
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            } finally {
                // Exceptions inside are printed and passed on, so they make UnzipTask return
                // false.
                inputStream!!.close()
            }

        }


        @Throws(IOException::class)
        private fun ensureDirectory(d: File) {
            // Passes if the folder exists or mkdirs creates it; otherwise it throws and the
            // extraction stops.
            if (!d.exists() && !d.mkdirs()) {
                throw RuntimeException("Can not create dir $d")
            }
        }

        private fun validateEntryName(name: String) {
            if (name.contains("../") || name.startsWith("/")) {
                throw SecurityException("Invalid zip entry path: $name")
            }
        }

    }

    /**
     * Returns the local path on success and an empty string on cancel or error, and onPostExecute
     * uses that to choose between counting the font and sending -1.
     */
    inner class FontFileTask(
            val fontData: FontData,
            val activity: Activity,
            val fontCount: Int
    ) : CoroutineAsyncTask<Any, Float, String>() {

        val helper: RetrofitHelper =
                RetrofitHelper()

        override fun onPreExecute() {
            cancelled = false
        }

        override fun doInBackground(vararg params: Any?): String {
            val url = params[0]
            // The name is the font's name plus ".ttf" when the remote name contains ".ttf", else
            // ".otf": "Serif" with "serif.ttf" gives "Serif.ttf", with "serif.woff" gives
            // "Serif.otf".
            val fontFilePath = File(
                    FileStorage.getFontsDir(
                            activity
                    ).absolutePath,
                    (fontData.name +
                            if (!fontData.font.name.contains(
                                            ".ttf"
                                    )
                            ) ".otf" else ".ttf")
            ).absolutePath
            try {
                // This body supplies only the content length for progress; the bytes are read from
                // the second request on the next line.
                var responseBody: ResponseBody = helper.apiService.download(url.toString()).execute().body()!!
                var stream: InputStream = helper.apiService.download(url.toString()).execute().body()!!.byteStream()
                BufferedInputStream(stream, 4 * 1024).use { bis ->
                FileOutputStream(fontFilePath).use { outputStream ->

                var data = ByteArray(150)
                var total: Long = 0
                var count: Int = 0

                while ({ count = bis.read(data);count }() != -1) {
                    total += count
                    if (cancelled) {
                        outputStream.flush()
                        outputStream.close()
                        bis.close()
                        cancelled = true
                        // Tries a plain delete, then the canonical path, then Context.deleteFile
                        // with the bare name, which looks in the app's private files folder.
                        if (File(fontFilePath).exists()) {
                            File(fontFilePath).delete()
                            File(fontFilePath).canonicalFile.delete()
                            if (File(fontFilePath).exists()) {
                                activity.deleteFile(File(fontFilePath).name)
                                return ""
                            }
                        }

                        return ""
                    }
                    // Float percent, e.g. 600 of 2400 bytes gives 25.0.
                    publishProgress(total * 100f / responseBody.contentLength())
                    outputStream.write(data, 0, count)
                }

                outputStream.close()
                bis.close()
                }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
            return fontFilePath
        }

        override fun onPostExecute(o: String?) {
            // The cast throws on null, and doInBackground returns only non-null strings.
            val result = o as String
            var temp = ""
            if (result != "") {
                count++
                if (count == fontCount) {

                    // Unlike downloadFonts, temp here stays empty when the item has no zip.
                    if (dataBean!!.zip != null) temp = dataBean!!.zip!!.folder_path + dataBean!!.zip!!.name
                    zipPath = fontsFolderPath + "/" + temp.substring(temp.lastIndexOf('/') + 1)
                    ZipDownloadTask().execute(
                            temp,
                            zipPath,
                            fontsFolderPath
                    )
                    // Cleared so the counter starts from zero for the next item.
                    count = 0
                }

            } else {
                (listener as StateListener).onStateChanged(dataBean, -1)
            }
        }
    }

}
