// Stand-in for a shrunk Kotlin file helper (kotlin.io nameWithoutExtension) under the name the code uses.
package wd

import java.io.File

object b_2 {
    @JvmStatic
    fun y(file: File): String = file.nameWithoutExtension
}
