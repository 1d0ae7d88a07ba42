package com.prinoro.caro.gallerymodule.model

/** One image folder (MediaStore bucket): [previewImage] is its newest image. */
class FolderItem(val id: Long, val name: String, val path: String, val previewImage: String) {
    var count = 0
    var selectedCount = 0
}
