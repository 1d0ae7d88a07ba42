package yd

/** Width (f) and height (g) of the picture being cropped: the ratio of AspectRatio.ASPECT_ORIGINAL. */
object f_2 {
    var f = 1f
    var g = 1f
}
