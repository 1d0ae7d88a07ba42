package com.prinoro.caro.croppy.main

/** Colour of the crop frame and its handles. */
data class CroppyTheme(val accentColor: Int)
