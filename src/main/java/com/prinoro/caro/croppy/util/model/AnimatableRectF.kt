/*
 * A RectF subclass with no members of its own.
 */
package com.prinoro.caro.croppy.util.model

import android.graphics.RectF

class AnimatableRectF : RectF()
