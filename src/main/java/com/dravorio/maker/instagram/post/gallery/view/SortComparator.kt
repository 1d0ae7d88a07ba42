/*
 * One comparator serves both element types, so the caller must pair kind with the matching type or
 * the cast throws ClassCastException, and any other kind throws.
 */
package com.dravorio.maker.instagram.post.gallery.view

import com.dravorio.maker.instagram.post.gallery.model.Album
import com.dravorio.maker.instagram.post.gallery.model.GalleryData
import java.io.File

/**
 * Kind 0 orders albums by name, kind 1 orders images newest file first.
 */
class SortComparator<T>(private val kind: Int) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {

        return when (kind) {
            0 -> compareValues((o1 as Album).name, (o2 as Album).name)
            // Passing o2 first reverses the order, and a missing file reports 0 so it sorts last.
            1 -> compareValues(
                File((o2 as GalleryData).photoUri).lastModified(),
                File((o1 as GalleryData).photoUri).lastModified()
            )
            else -> throw NullPointerException()
        }

    }
}
