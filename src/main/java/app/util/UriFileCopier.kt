/*
 * Copies the content behind a Uri into filesDir/fileName in buffered 1 KB chunks, and returns the
 * written file, or null when the content resolver yields no stream. An existing file at that path
 * is overwritten, since FileOutputStream truncates it. Exceptions from opening or copying
 * propagate to the caller.
 */
package app.util

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

object UriFileCopier {

    fun copyUriToFile(
        activity: AppCompatActivity,
        uri: Uri,
        filesDir: String,
        fileName: String
    ): File? {
        val inputStream = activity.getContentResolver().openInputStream(uri)
        if (inputStream != null) inputStream.use {
            val destFile = File(filesDir + "/" + fileName)
            val output = FileOutputStream(destFile)
            output.use {
            var bufferedInputStream = BufferedInputStream(inputStream)
            var bufferedOutputStream = BufferedOutputStream(output)
            val buf = ByteArray(1024)
            var readLen = bufferedInputStream.read(buf)
            while (readLen > 0) {
                bufferedOutputStream.write(buf, 0, readLen)
                bufferedOutputStream.flush()
                readLen = bufferedInputStream.read(buf)
            }
            bufferedOutputStream.close()
            bufferedInputStream.close()
            output.close()
            return destFile
            }
        }
        return null
    }
}
