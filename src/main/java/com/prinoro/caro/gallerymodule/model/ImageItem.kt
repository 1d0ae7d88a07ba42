package com.prinoro.caro.gallerymodule.model

/** One device image; equal by path. */
data class ImageItem(val id: Long, val path: String, val bucketId: Long)
