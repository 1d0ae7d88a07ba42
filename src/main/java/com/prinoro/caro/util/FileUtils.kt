package com.prinoro.caro.util

import java.io.File

object FileUtils {
    /** The text after the name's last dot, or "" when it has none. */
    @JvmStatic
    fun getExtension(file: File): String = file.name.substringAfterLast('.', "")

    @JvmStatic
    fun getNameWithoutExtension(file: File): String = file.nameWithoutExtension

    /** The name shown for a font file: its name without the extension. */
    @JvmStatic
    fun getFileName(file: File): String = file.nameWithoutExtension
}
