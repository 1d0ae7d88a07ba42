/*
 * Lists crop aspect ratios as width and height pairs; the fields are vars, so a change to one
 * constant is seen everywhere.
 */
package com.prinoro.caro.croppy.util

import yd.f_2

/**
 * Aspect Ratio enum in terms of width:height.
 */
enum class AspectRatio(
    var widthRatio: Float,
    var heightRatio: Float
) {
    ASPECT_ORIGINAL(f_2.f, f_2.g),
    /**
     * Both sides are -1, the only negative pair among these entries.
     */
    ASPECT_FREE(-1f, -1f),
    ASPECT_SQUARE(1f, 1f),
    ASPECT_2_3(2f, 3f),
    ASPECT_3_4(3f, 4f),
    ASPECT_4_5(4f, 5f),
    ASPECT_9_16(9f, 16f),
    ASPECT_3_2(3f, 2f),
    ASPECT_4_3(4f, 3f),
    ASPECT_5_4(5f, 4f),
    ASPECT_16_9(16f, 9f)
}
