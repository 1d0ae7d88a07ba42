/*
 * File name helper: getBaseName drops the part after the last dot, so a.b.jpg gives a.b.
 */
package files

import java.io.File

object FileUtils {
    fun getBaseName(file: File) = file.nameWithoutExtension
}
