/*
 * Holds the state of the template being edited in process-wide fields, and loads that template's
 * images. templateId selects the images/<templateId> folder that loadBitmap and getImagePath read
 * from, so it needs to hold the current template's id before they are called. reset returns each
 * field to its starting value. countMasks works on a template's JSON, such as the text from
 * FileStorage.readTemplateJson.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.IOException
import java.io.InputStream
import org.json.JSONArray
import org.json.JSONObject

object TemplateState {
    var selectedIndex = -1
    var templateId = ""
    var itemTotal = 0
    val pathList = arrayListOf<String>()
    var position = 0
    var loaded = 0

    /** Counts the entries of the "data" array whose type is "mask". */
    fun countMasks(json: String): Int {
        // An empty object such as {} counts 0. Otherwise "data" and each entry's "type" must be
        // present, or JSONException is thrown. For {"data":[{"type":"mask"},{"type":"text"}]} the
        // result is 1.
        val jsonObject = JSONObject(json)
        if (jsonObject.length() > 0) {
            val jsonArray: JSONArray = jsonObject.getJSONArray("data")
            var count = 0
            for (i in 0 until jsonArray.length()) {
                if (jsonArray.getJSONObject(i).getString("type") == "mask") {
                    count++
                }
            }
            return count
        }
        return 0
    }

    fun reset() {
        try {
            selectedIndex = -1
            templateId = ""
            itemTotal = 0
            pathList.clear()
            position = 0
            loaded = 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    fun loadBitmap(activity: AppCompatActivity, fileName: String): Bitmap {
        var file = File(FileStorage.getImagesDir(activity), templateId + "/" + fileName + ".png")
        val file2 = File(FileStorage.getImagesDir(activity), templateId + "/" + fileName + ".webp")
        val file3 = File(FileStorage.getImagesDir(activity), templateId + "/" + fileName + ".jpg")
        val file4 = File(FileStorage.getImagesDir(activity), templateId + "/" + fileName + ".jpeg")
        val content = activity.contentResolver
        // Extensions are tried as .png, .webp, then .jpg. If none of these exists, the .jpeg path
        // is used unchecked, and opening it then throws FileNotFoundException, which is an
        // IOException.
        file = if (file.exists()) {
            file
        } else if (file2.exists()) {
            file2
        } else if (file3.exists()) {
            file3
        } else {
            file4
        }
        val input: InputStream? = content.openInputStream(Uri.fromFile(file))
        val bOptions = BitmapFactory.Options()
        bOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        // Decodes at full resolution in ARGB_8888, 4 bytes per pixel, so 1000x1000 takes about 4
        // MB. A stream that cannot be decoded makes bitmap!! throw.
        bOptions.inSampleSize = 1
        val bitmap = BitmapFactory.decodeStream(input, null, bOptions)
        input!!.close()

        return bitmap!!
    }

    @Throws(IOException::class)
    fun loadBitmapFromFile(activity: AppCompatActivity, fileName: String): Bitmap {
        val content = activity.contentResolver
        val file = File(fileName)
        val input: InputStream? = content.openInputStream(Uri.fromFile(file))
        val bOptions = BitmapFactory.Options()
        bOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        bOptions.inSampleSize = 1
        val bitmap = BitmapFactory.decodeStream(input, null, bOptions)
        input!!.close()

        return bitmap!!
    }

    /**
     * Searches in a different order from loadBitmap: .webp, .jpg, .jpeg, then returns the .png
     * path whether or not it exists. So when both a png and a webp are present, the two methods
     * pick different files.
     */
    fun getImagePath(activity: AppCompatActivity, fileName: String): String {
        var localOnlyFile = File(FileStorage.getImagesDir(activity), templateId + "/" + fileName + ".webp")
        if (!localOnlyFile.exists()) {
            localOnlyFile = File(FileStorage.getImagesDir(activity), templateId + "/" + fileName + ".jpg")
            if (!localOnlyFile.exists()) {
                localOnlyFile = File(FileStorage.getImagesDir(activity), templateId + "/" + fileName + ".jpeg")
                if (!localOnlyFile.exists()) {
                    localOnlyFile = File(FileStorage.getImagesDir(activity), templateId + "/" + fileName + ".png")
                }
            }
        }
        return localOnlyFile.absolutePath
    }
    }
