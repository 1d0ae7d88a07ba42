/*
 * Completes the one-time setup of a CropBaseView once the anchor view has been measured. It may
 * resize the crop view to match its aspect ratio, converts its unit strings to pixel sizes, fills
 * in corner radii and padding, and allocates two bitmaps the size of the view along with its
 * paints. It then marks the view ready and calls onSetup, onReset and refresh, in that order.
 */
package app.crop.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.math.max
import model.CornerRadius

/**
 * This listener waits until the anchor View's dimensions are greater than 0 so the view can be setup
 */
class LayoutSetupListener(
    val anchor: CropBaseView,
    val cropView: CropBaseView
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (anchor.measuredWidth > 0 && anchor.measuredHeight > 0) {
            // Unregistering first makes this setup run only once, even though later layout passes
            // would call the listener again.
            anchor.viewTreeObserver.removeOnGlobalLayoutListener(this)

            var width = cropView.width
            var height = cropView.height

            // Only one WRAP_CONTENT side is derived from the other through aspectRatio; for
            // example, a width of 1000 with an aspect ratio of 2 gives a height of 500.
            if(cropView.layoutParams.height != cropView.layoutParams.width){
                if (cropView.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    height = (cropView.width / cropView.aspectRatio).toInt()
                }else if(cropView.layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT){
                    width = (cropView.height * cropView.aspectRatio).toInt()
                }

            }

            if(width != cropView.width || height != cropView.height){
                cropView.layoutParams.width = width
                cropView.layoutParams.height = height
                // Assigning the layout params back is what makes the view request a new layout
                // with the new size.
                cropView.layoutParams = cropView.layoutParams
            }

            cropView.halfWidth = width / 2f
            cropView.halfHeight = height / 2f

            cropView.borderStrokeWidth = cropView.unitToPx(cropView.unitsString[0])
            cropView.borderMargin = cropView.unitToPx(cropView.unitsString[1])
            cropView.maxRadius = cropView.unitToPx(cropView.unitsString[2])

            val defaultCornerRadius = cropView.unitToPx(cropView.unitsString[3])
            var topLeft = cropView.unitToPx(cropView.unitsString[4])
            var topRight = cropView.unitToPx(cropView.unitsString[5])
            var bottomRight = cropView.unitToPx(cropView.unitsString[6])
            var bottomLeft = cropView.unitToPx(cropView.unitsString[7])

            // A corner value of zero falls back to the default corner radius.
            if (topLeft == 0f) topLeft = defaultCornerRadius
            if (topRight == 0f) topRight = defaultCornerRadius
            if (bottomRight == 0f) bottomRight = defaultCornerRadius
            if (bottomLeft == 0f) bottomLeft = defaultCornerRadius

            cropView.cornerRadius = CornerRadius().apply {
                this.topLeft = topLeft
                this.topRight = topRight
                this.bottomRight = bottomRight
                this.bottomLeft = bottomLeft
            }

            cropView.outerMargin = cropView.unitToPx(cropView.unitsString[8])

            // For example, an outer margin of 8, a stroke of 4 and a border margin of 2 give 8,
            // while a maxRadius of 20 gives 10, so the padding is 10 on every side.
            val padding = max(
                (cropView.outerMargin / 2f + cropView.borderStrokeWidth / 2f) + cropView.borderMargin,
                cropView.maxRadius / 2f
            )

            cropView.padding = RectF(padding, padding, padding, padding)

            cropView.baseLayer = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )

            cropView.selectorBitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )

            cropView.borderPaint = Paint().apply {
                strokeWidth = cropView.borderStrokeWidth
                color = cropView.borderColor
                style = Paint.Style.STROKE
                isAntiAlias = true
            }

            cropView.selectorPaint = Paint().apply {
                isAntiAlias = true
            }

            // The layers canvas draws into baseLayer, so that bitmap must exist first.
            cropView.layersCanvas = Canvas(cropView.baseLayer!!)

            // The ready flag is set before the hooks run, so they already see the view as set up.
            cropView.isReady = true

            cropView.onSetup()

            cropView.onReset()

            cropView.refresh()
        }
    }
}
