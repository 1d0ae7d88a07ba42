/*
 * Serializable value with the same three integer fields: height, size and width.
 */
package com.prinoro.caro.model

import java.io.Serializable

data class pxTemplate(
    val height: Int,
    val size: Int,
    val width: Int
) : Serializable
