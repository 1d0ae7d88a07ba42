/*
 * The frame corners CropView hit-tests, clockwise from top left.
 */
package com.prinoro.caro.croppy.util.model

enum class Corner { TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT }
