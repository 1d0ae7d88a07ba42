/*
 * The frame edges CropView drags while its ratio is free.
 */
package com.prinoro.caro.croppy.util.model

enum class Edge { LEFT, TOP, RIGHT, BOTTOM }
