/*
 * Holds a nullable Android Bitmap in a data class value.
 */
package bitmap

import android.graphics.Bitmap

data class ResizedBitmap(val bitmap: Bitmap?)
