/*
 * Names a crop output: storage place, base file name and extension.
 */
package com.prinoro.caro.croppy.util.file

import com.prinoro.caro.croppy.main.StorageType

data class OutputFileSpec(val storageType: StorageType, val fileName: String, val fileExtension: FileExtension)
