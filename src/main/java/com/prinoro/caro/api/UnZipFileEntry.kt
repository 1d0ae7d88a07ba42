/*
 * Advances the wrapped ZipInputStream to its next entry, stores that entry in the shared reference
 * and returns it.
 */
package com.prinoro.caro.api

import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlin.jvm.internal.Ref

class UnZipFileEntry(
    private val ze: Ref.ObjectRef<ZipEntry?>,
    private val zin: ZipInputStream
) : kotlin.jvm.functions.Function0<ZipEntry?> {
    override operator fun invoke(): ZipEntry? {
        ze.element = zin.nextEntry
        return ze.element
    }
}
