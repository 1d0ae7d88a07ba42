package com.prinoro.caro.model

/** The backend's fonts grouped by category. */
class CategorizedFonts {
    var data: ArrayList<Data>? = null

    class Data {
        var id = 0
        var name = ""
        var fonts = ArrayList<FontData>()
    }
}
