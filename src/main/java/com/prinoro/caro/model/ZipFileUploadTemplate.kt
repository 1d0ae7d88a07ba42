/*
 * Holds an uploaded template's folder path, name and optional mime type; two values are equal when
 * all three match.
 */
package com.prinoro.caro.model

import java.io.Serializable

data class ZipFileUploadTemplate(val folder_path: String, val name: String, val mimetype: String?) : Serializable
