/*
 * Bundles the crop screen's theme, aspect ratio and optional size input. Equality, hashing and
 * text output are written by hand over these three fields.
 */
package app.cropstate

import com.prinoro.caro.croppy.main.CroppyTheme
import com.prinoro.caro.croppy.util.AspectRatio
import cropsize.SizeInputData

class CropFragmentViewState(
    val croppyTheme: CroppyTheme,
    val aspectRatio: AspectRatio,
    val sizeInputData: SizeInputData?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any other class, including null, is unequal.
        if (other !is CropFragmentViewState) return false
        if (croppyTheme != other.croppyTheme) return false
        if (aspectRatio !== other.aspectRatio) return false
        if (sizeInputData != other.sizeInputData) return false
        return true
    }

    override fun hashCode(): Int {
        var result = croppyTheme.hashCode()
        result = 31 * result + aspectRatio.hashCode()
        // Multiplying by 31 mixes the fields in order; a null sizeInputData contributes 0.
        result = 31 * result + (sizeInputData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CropFragmentViewState(croppyTheme=$croppyTheme, aspectRatio=$aspectRatio, sizeInputData=$sizeInputData)"
    }
}
