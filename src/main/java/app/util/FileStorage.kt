/*
 * Resolves and creates the app's private storage folders for fonts, user fonts, images, drafts and
 * contents, and reads, writes, copies and deletes files in them. The folder getters create their
 * folder on demand, and the fonts, images and contents getters also drop an empty .nomedia file
 * when they create it, so callers can use the returned File right away. Lookups build paths by
 * joining a folder with a name and an extension. Many methods catch their own exceptions and
 * report failure by logging, or by returning an empty string, null or false instead of throwing.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity
import com.prinoro.caro.model.Content
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.nio.channels.FileChannel
import java.nio.charset.Charset

object FileStorage {

    /**
     * Deletes depth-first: children go before their directory, because File.delete only removes an
     * empty directory. Any exception stops the walk and is only printed, so part of the tree can
     * remain.
     */
    fun deleteRecursively(file: File) {
        try {
            if (file.isDirectory) {
                for (child in file.listFiles()!!)
                    deleteRecursively(child)
            }
            file.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getFontsDir(context: Context): File {

        // getDir gives a private directory named after the last segment of filesDir, and every
        // folder getter in this object builds on that same base.
        var file = ContextWrapper(context).getDir(context.filesDir.name, Context.MODE_PRIVATE)
        file = File(file.absolutePath, "fonts")
        file.setReadable(true)
        file.setWritable(true, false)
        // The empty .nomedia file, which tells the media scanner to skip the folder, and the
        // shipped default text font are written only when the directory is first created.
        if (!file.exists()) {
            file.mkdirs()
            file.mkdir()
            val nomedia = File(file, ".nomedia")
            val fw = FileWriter(nomedia)
            fw.flush()
            fw.close()
            context.assets.open("fonts/Libre Baskerville.ttf").use { font -> File(file, "Libre Baskerville.ttf").outputStream().use { font.copyTo(it) } }
        }

        return file
    }

    fun getUserFontsDir(activity: AppCompatActivity): File {
        var file = ContextWrapper(activity).getDir(activity.filesDir.name, Context.MODE_PRIVATE)
        file = File(file, "UserFonts")
        if (!file.exists()) {
            file.mkdirs()
            file.mkdir()
        }
        return file
    }

    /**
     * Tries .ttf, .ttc and .otf in that order inside the fonts folder, and returns the first
     * existing full path, or an empty string if none exists or an exception occurs. Each check
     * calls getFontsDir again, so the first lookup may create the folder and copy in the default
     * font; "Libre Baskerville" then resolves to .../fonts/Libre Baskerville.ttf.
     */
    fun findFontFile(activity: Context, fileName: String): String {
        try {
            if (File(getFontsDir(activity).absolutePath + "/" + fileName + ".ttf").exists()) {
                return getFontsDir(activity).absolutePath + "/" + fileName + ".ttf"
            } else if (File(getFontsDir(activity).absolutePath + "/" + fileName + ".ttc").exists()
            ) {
                return getFontsDir(activity).absolutePath + "/" + fileName + ".ttc"
            } else if (File(getFontsDir(activity).absolutePath + "/" + fileName + ".otf").exists()
            ) {
                return getFontsDir(activity).absolutePath + "/" + fileName + ".otf"
            } else {
                return ""
            }
        }catch (e : Exception){
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Follows the same create-on-first-use steps as getFontsDir, but without the font;
     * readTemplateJson and TemplateState read per-template subfolders from here.
     */
    fun getImagesDir(activity: Context): File {
        var file = ContextWrapper(activity).getDir(activity.filesDir.name, Context.MODE_PRIVATE)
        file = File(file.absolutePath, "images")
        file.setReadable(true)
        file.setWritable(true, false)
        if (!file.exists()) {
            file.mkdirs()
            file.mkdir()
            val nomedia = File(file, ".nomedia")
            val fw = FileWriter(nomedia)
            fw.flush()
            fw.close()
        }

        return file
    }

    /** Drafts' page folders, each named after its draft's first page. */
    fun getDraftsDir(context: Context): File =
        File(ContextWrapper(context).getDir(context.filesDir.name, Context.MODE_PRIVATE), "drafts").apply { mkdirs() }

    fun getContentsDir(activity: Activity): File {
        var file = ContextWrapper(activity).getDir(activity.filesDir.name, Context.MODE_PRIVATE)
        // A File with an empty child name resolves to the parent's own path, so this step keeps
        // the base directory. The base and then its contents subfolder are each created with a
        // .nomedia file on first use.
        file = File(file.absolutePath, "")
        file.setReadable(true)
        file.setWritable(true, false)
        if (!file.exists()) {
            file.mkdirs()
            file.mkdir()
            val nomedia = File(file, ".nomedia")
            val fw = FileWriter(nomedia)
            fw.flush()
            fw.close()

        }
        file = file.canonicalFile
        file = File(file, "contents")

        file.setReadable(true)
        file.setWritable(true, false)
        if (!file.exists()) {
            file.mkdirs()
            file.mkdir()
            val nomedia = File(file, ".nomedia")
            val fw = FileWriter(nomedia)
            fw.flush()
            fw.close()
        }

        return file.canonicalFile
    }

    /**
     * Returns the text of images/<templateId>/<templateId>.json, read by memory-mapping the whole
     * file and decoding it with the platform default charset. A missing file, an empty file or a
     * read error each yields "{}", an empty JSON object.
     */
    fun readTemplateJson(activity: AppCompatActivity, templateId: String): String {

        var data = "{}"
        val data_file =
            File(getImagesDir(activity), templateId + "/" + templateId + ".json")

        if (data_file.exists()) {

            val inputStream_data = data_file.inputStream()
            try {
                val fc = inputStream_data.channel
                val bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size())

                data = Charset.defaultCharset().decode(bb!!).toString()
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                inputStream_data.close()
            }

            if (data == "") {
                data = "{}"
            }
        } else {
            data = "{}"
        }
        return data
    }

    /**
     * Performs the same lookup as findFontFile, but in UserFonts and in the order .ttf, .otf,
     * .ttc. So when both exist, an .otf wins over a .ttc here but loses to it in findFontFile.
     */
    fun findUserFontFile(activity: AppCompatActivity, fileName: String): String {
        try {
            if (File(getUserFontsDir(activity).absolutePath + "/" + fileName + ".ttf").exists()) {
                return getUserFontsDir(activity).absolutePath + "/" + fileName + ".ttf"
            } else if (File(getUserFontsDir(activity).absolutePath + "/" + fileName + ".otf").exists()) {
                return getUserFontsDir(activity).absolutePath + "/" + fileName + ".otf"
            }
            if (File(getUserFontsDir(activity).absolutePath + "/" + fileName + ".ttc").exists()) {
                return getUserFontsDir(activity).absolutePath + "/" + fileName + ".ttc"
            } else {
                return ""
            }
        }catch (e : Exception){
            e.printStackTrace()
            return ""
        }
    }

    /**
     * True when the images folder holds an entry named exactly dataBean.name, with no extension
     * added.
     */
    fun contentExists(activity: Activity, dataBean: Content.Data): Boolean {
        try {
            return File(
                getImagesDir(activity), dataBean.name
            ).exists()
        }catch (e : Exception){
            e.printStackTrace()
            return false
        }
    }

    fun templateExists(activity: AppCompatActivity, templateName: String): Boolean {
        try {
            // An empty name must be rejected first: File(imagesDir, "") resolves to the images
            // folder itself, which exists, so the check would otherwise return true.
            if (templateName.isEmpty()) {
                return false
            } else {
                return File(
                    getImagesDir(activity), templateName
                ).exists()
            }
        }catch (e : Exception){
            e.printStackTrace()
            return false
        }

    }

    /**
     * Copies into the directory outputPath, creating it if needed, under the source file's own
     * name; for example, ("/a/b/x.png", "/c") writes /c/x.png, replacing any existing content.
     * Failures are only logged, so callers cannot tell whether the copy happened.
     */
    fun copyFile(inputPath: String, outputPath: String) {

        try {
            val dir = File(outputPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val filename = File(inputPath).name
            FileInputStream(inputPath).use { `in` ->
            FileOutputStream(outputPath + "/" + filename).use { out ->

            val buffer = ByteArray(1024)
            var read = `in`.read(buffer)
            while (read != -1) {
                out.write(buffer, 0, read)
                read = `in`.read(buffer)
            }
            `in`.close()
            out .flush()
            out .close()
            }
            }
        } catch (fnfe1: FileNotFoundException) {
            android.util.Log.e("tag1", fnfe1.message.toString())
        } catch (e: Exception) {
            android.util.Log.e("tag1", e.message.toString())
        }

    }

    /**
     * Performs the same copy as copyFile, but deletes an existing target first and returns the new
     * file's absolute path. On any exception it returns an empty string, which callers can test.
     */
    fun copyFileReturningPath(inputPath: String, outputPath: String): String {

        try {
            val dir = File(outputPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val filename = File(inputPath).name
            val outFile = File(outputPath + "/" + filename)
            if (outFile.exists()) {
                outFile.delete()
            }
            FileInputStream(inputPath).use { `in` ->
            FileOutputStream(outputPath + "/" + filename).use { out ->

            val buffer = ByteArray(1024)
            var read = `in`.read(buffer)
            while (read != -1) {
                out.write(buffer, 0, read)
                read = `in`.read(buffer)
            }
            `in`.close()
            out .flush()
            out .close()
            }
            }
            return outFile.absolutePath
        } catch (fnfe1: FileNotFoundException) {
            return ""
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Reads the file line by line and joins the lines without separators, because readLine drops
     * line terminators; a file with the lines a and b comes back as ab. Returns null when the file
     * cannot be opened or read.
     */
    fun readTextFile(activity: AppCompatActivity, fileName: String): String? {
        try {
            var data = ""
            val data_file = File(fileName)
            val inputStream = data_file.inputStream() as FileInputStream
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            val stringBuilder = StringBuilder()
            var text: String? = null
            bufferedReader.use {
            while ({ text = bufferedReader.readLine();text }() != null) {
                stringBuilder.append(text)
            }
            }
            inputStream.close()
            data = stringBuilder.toString()
            return data
        } catch (ex: IOException) {
            return null
        }
    }

    /**
     * Replaces the file: an existing one is deleted and a new empty file is created before data is
     * written as UTF-8 bytes, so null data leaves an empty file. An IOException ends the call
     * without any report.
     */
    fun writeTextFile(activity: AppCompatActivity, fileName: String, data: String?) {
        try {
            if (File(fileName).exists()) {
                File(fileName).delete()
            }
            File(fileName).createNewFile()

            File(fileName).outputStream().use { writer ->
            data?.let { writer.write(data.toByteArray()) }
            writer.close()
            }
        } catch (ex: IOException) {
        }
    }
    }
