package com.prinoro.caro.croppy.util.file

import android.content.Context
import com.prinoro.caro.croppy.main.StorageType
import java.io.File

object OutputFileFactory {
    /** A new file "<fileName>.<extension>" in a "cropped" folder of the chosen storage. */
    @JvmStatic
    fun create(spec: OutputFileSpec, context: Context): File {
        val root = if (spec.storageType == StorageType.EXTERNAL) context.getExternalFilesDir(null) ?: context.filesDir else context.filesDir
        val folder = File(root, "cropped").apply { mkdirs() }
        return File(folder, spec.fileName + "." + spec.fileExtension.fileExtensionName)
    }
}
