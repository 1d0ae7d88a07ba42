package com.prinoro.caro.model

/** The backend's fonts grouped by category (the fonts response's "categories"). */
class CategorizedFonts {
    @com.google.gson.annotations.SerializedName("categories") var data: ArrayList<Data>? = null

    class Data {
        var id = 0
        var name = ""
        var fonts = ArrayList<FontData>()
    }
}
