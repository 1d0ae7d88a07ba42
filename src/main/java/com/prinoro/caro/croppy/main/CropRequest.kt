/*
 * Describes a crop job as a Parcelable so it can travel in an intent or in fragment arguments.
 * Manual, the one kind shown, is written and read back field by field.
 */
package com.prinoro.caro.croppy.main

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File

/** What to crop and where the result goes; the result intent carries isReplace and isFromStorage back. */
sealed class CropRequest : Parcelable {
    abstract val sourceUri: Uri
    abstract val destinationFile: File
    abstract val requestCode: Int
    abstract val isReplace: Boolean
    abstract val isFromStorage: Boolean

    /** [keepAspect] keeps the picture's own width:height; otherwise the user picks a ratio. */
    class Manual(
        override val sourceUri: Uri,
        val sourceFile: File,
        override val destinationFile: File,
        override val requestCode: Int,
        val keepAspect: Boolean,
        override val isReplace: Boolean = true,
        override val isFromStorage: Boolean = false
    ) : CropRequest() {
        override fun describeContents() = 0

        /**
         * The order here must match createFromParcel exactly. The three Booleans go as one int
         * array: index 0 keepAspect, 1 isReplace, 2 isFromStorage, each 1 for true.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(sourceUri, flags)
            dest.writeString(sourceFile.path)
            dest.writeString(destinationFile.path)
            dest.writeInt(requestCode)
            dest.writeIntArray(intArrayOf(if (keepAspect) 1 else 0, if (isReplace) 1 else 0, if (isFromStorage) 1 else 0))
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Manual> {
                override fun createFromParcel(p: Parcel): Manual {
                    // Reading uses non-null assertions, so a parcel not written by writeToParcel
                    // fails with an exception rather than giving a partial request.
                    val uri = p.readParcelable<Uri>(Uri::class.java.classLoader)!!
                    val source = File(p.readString()!!)
                    val destination = File(p.readString()!!)
                    val code = p.readInt()
                    val flags = p.createIntArray()!!
                    return Manual(uri, source, destination, code, flags[0] == 1, flags[1] == 1, flags[2] == 1)
                }

                override fun newArray(size: Int): Array<Manual?> = arrayOfNulls(size)
            }
        }
    }
}
