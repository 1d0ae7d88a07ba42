/*
 * Serializable value holding height, size and width as integers.
 */
package com.prinoro.caro.model

import java.io.Serializable

data class originalTemplate(
    val height: Int,
    val size: Int,
    val width: Int
) : Serializable
