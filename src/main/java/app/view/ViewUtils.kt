/*
 * Groups static helpers for the color picker, logging, duration text and child views, plus an
 * override that trims long stack traces. findEdgePoint and computeTouchPoint work together. On a
 * circular palette a touch is clamped into the inscribed circle. On any other drawable, a halving
 * search moves from the touch toward the center until it reaches a pixel whose color is not 0. The
 * other helpers are independent and keep no state.
 */
package app.view

import android.graphics.Point
import android.net.Uri
import android.view.ViewGroup
import app.colorconvert.ColorConverters
import app.colorgroup.PickerGroup
import app.colormodel.PickerColor
import app.palette.CirclePaletteDrawable
import com.prinoro.caro.colorpicker.view.picker.ColorSeekBar
import com.prinoro.caro.pickerview.ColorPickerView
import java.util.Collections
import kotlin.math.abs
import kotlin.math.sqrt

open class ViewUtils : p6.a_2 {
    // Keeps the first and the last 512 frames of traces longer than 1024 frames
    override fun b(elements: Array<StackTraceElement?>): Array<StackTraceElement?> {
        if (elements.size <= 1024) return elements
        val newArray = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(elements, 0, newArray, 0, 512)
        System.arraycopy(elements, elements.size - 512, newArray, 512, 512)
        return newArray
    }

    companion object {
        @JvmStatic
        fun logFine(entry: qe.a_2, level: qe.b_2, s: String) {
            // Left-aligns the label in 22 characters, so "abc" gains 19 trailing spaces and the
            // entry text lines up.
            qe.c_2.i.fine(level.b + " " + String.format("%-22s", s) + ": " + entry.a)
        }

        @JvmStatic
        fun toByteValue(value: Double): Int {
            // Maps 0..1 to 0..255 with rounding, e.g. 0.5 gives 127.5 + 0.5 = 128; values outside
            // the range throw.
            if (value < 0.0 || value > 1.0) {
                throw IllegalArgumentException()
            }
            return (255 * value + 0.5f).toInt()
        }

        @JvmStatic
        fun findEdgePoint(view: ColorPickerView, outerPoint: Point, innerPoint: Point): Point {
            val newWidth = abs(innerPoint.x - outerPoint.x)
            val newHeight = abs(innerPoint.y - outerPoint.y)
            // Stops when the points are at most 3 pixels apart (dx 2, dy 2 gives sqrt 8, truncated
            // to 2) and returns the inner point. Otherwise a midpoint with color 0 becomes the new
            // outer point, and any other midpoint the new inner point.
            return if (sqrt(
                    (abs(innerPoint.x - outerPoint.x) * newWidth +
                            abs(innerPoint.y - outerPoint.y) * newHeight).toDouble()
                ).toInt() <= 3
            ) {
                innerPoint
            } else {
                val halfPoint = Point((innerPoint.x + outerPoint.x) / 2,
                    (innerPoint.y + outerPoint.y) / 2)
                if (view.getColorAt(halfPoint.x, halfPoint.y) == 0) {
                    findEdgePoint(view, halfPoint, innerPoint)
                } else {
                    findEdgePoint(view, outerPoint, halfPoint)
                }
            }
        }

        @JvmStatic
        fun isDownloadUri(uri: Uri?, view: com.yandex.div.core.w_2?): Boolean {
            // True only for an authority of exactly "download" with a url query parameter and a
            // view of type g_2.
            return uri != null && uri.getAuthority()?.let { authority ->
                authority == "download" && uri.getQueryParameter("url") != null &&
                        view is com.yandex.div.core.view2.g_2
            } ?: false
        }

        @JvmStatic
        fun compareNullable(first: Comparable<Any>?, second: Comparable<Any>?): Int {
            return when {
                // Identical references, including two nulls, compare equal; a lone null sorts
                // first.
                first === second -> 0
                first == null    -> -1
                second == null   -> 1
                else -> first.compareTo(second)
            }
        }

        @JvmStatic
        fun formatDuration(nanos: Long): String {
            // Rounds half away from zero: 1,499,999 ns gives 1 ms, 999,500 ns gives 1 ms rather
            // than 1000 µs, and -1500 ns gives -2 µs. The text is then right-aligned to six
            // characters.
            val text = when {
                nanos <= -999500000 -> "${(nanos - 500000000) / 1000000000} s "
                nanos <= -999500 -> "${(nanos - 500000) / 1000000} ms"
                nanos <= 0 -> "${(nanos - 500) / 1000} µs"
                nanos < 999500 -> "${(nanos + 500) / 1000} µs"
                nanos < 999500000 -> "${(nanos + 500000) / 1000000} ms"
                else -> "${(nanos + 500000000) / 1000000000} s "
            }
            return String.format("%6s", text)
        }

        @JvmStatic
        fun getFirstChild(container: com.yandex.div.core.view2.divs.widgets.g_2): android.view.View {
            // With no first child, throws and reports the current child count.
            return container.getChildAt(0) ?:
                    throw IndexOutOfBoundsException("Index: 0, Size: " + container.getChildCount())
        }

        @JvmStatic
        fun iterateChildren(group: ViewGroup): nd.n_2 {
            return nd.n_2(group, 1)
        }

        @JvmStatic
        fun computeTouchPoint(view: ColorPickerView, touchPoint: Point): Point {
            val measuredWidth = view.getMeasuredWidth()
            val measuredHeight = view.getMeasuredHeight()
            val colorPoint = Point(measuredWidth / 2, measuredHeight / 2)
            // Without a CirclePaletteDrawable, the edge search runs from the touch toward the
            // measured center.
            if (view.paletteView.getDrawable() == null ||
                view.paletteView.getDrawable() !is CirclePaletteDrawable
            ) {
                return findEdgePoint(view, touchPoint, colorPoint)
            }
            // Clamp the point into the circle inscribed in the view
            val centerX = view.getWidth() * 0.5f
            val centerY = view.getHeight() * 0.5f
            var dx = touchPoint.x - centerX
            var dy = touchPoint.y - centerY
            val radius = java.lang.Math.min(centerX, centerY)
            val distance = java.lang.Math.sqrt((dx * dx + dy * dy).toDouble())
            val radiusDouble = radius.toDouble()
            // In a 200x200 view, a touch at (250,100) gives dx 150 and radius 100, so scale is 2/3
            // and the point becomes (200,100).
            if (distance > radiusDouble) {
                val scale = radiusDouble / distance
                dx = (scale * dx.toDouble()).toFloat()
                dy = (scale * dy.toDouble()).toFloat()
            }
            return Point((dx + centerX).toInt(), (dy + centerY).toInt())
        }

        @JvmStatic
        fun hasFeature(str: String): Boolean {
            // Ensures the feature class is initialized before the registry is read
            val featureHolder = y1.k_2.a
            var supported = true

            val features = Collections.unmodifiableSet(y1.a_2.c) as Collection<y1.d_2>
            val matches: MutableCollection<y1.d_2> = HashSet<y1.d_2>()
            // Collects every entry whose b() equals the name and throws if none match; the result
            // is true as soon as one match's a() returns true, and false otherwise.
            for (next in features) {
                if (next.b() == str) {
                    matches.add(next)
                }
            }
            if (matches.isEmpty()) {
                throw RuntimeException("Unknown feature $str")
            }
            val it2 = matches.iterator()
            while (true) {
                if (!it2.hasNext()) {
                    supported = false
                    break
                } else if (it2.next().a()) {
                    break
                }
            }
            return supported
        }

        @JvmStatic
        fun requiresBody(str: String): Boolean {
            // Every method other than exactly "GET" or "HEAD" counts as having a body, so
            // lowercase "get" returns true.
            return !(str == "GET" || str == "HEAD")
        }

        @JvmStatic
        fun addPickers(selector: PickerGroup, vararg colorSeekBarArr: ColorSeekBar) {
            // Each bar adds the group as a listener and joins its pickers list, and the group is
            // then called once with that bar's current color.
            val it = (nd.j_2.X(*colorSeekBarArr) as Iterable<ColorSeekBar>).iterator()
            while (it.hasNext()) {
                val next = it.next()
                next.listeners.add(selector)
                selector.pickers.add(next)
                selector.onColorChanged(next, next.pickedColor)
            }
        }

        @JvmStatic
        fun lookupColorKey(entry: PickerColor): Int {
            val converters = ColorConverters.converters
            // Looks up the converter for the entry's colorKey and returns that converter's integer
            // color for the entry.
            return ColorConverters.getConverter(entry.colorKey).toColorInt(entry)
        }

    }
}
