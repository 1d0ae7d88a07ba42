/*
 * Mirrors one font entry of the backend list, with a default for every field. A FontData built
 * with no data holds an empty FontFile and FontPreview rather than nulls. Every nested class is
 * Serializable, so a FontData can be serialized whole.
 */
package com.prinoro.caro.model

import java.io.Serializable

/** A font of the backend's font list: its file and its preview image. */
class FontData : Serializable {
    var id = 0
    var name = ""
    var pro = 0
    var fontcategory_id = 0
    var font = FontFile()
    var font_prev = FontPreview()
    var isSelected = false

    class FontFile : Serializable {
        var folder_path = ""
        var name = ""
    }

    class FontPreview : Serializable {
        var folder_path = ""
        var webp = ""
        var name = ""
        var files = Files()
    }

    class Files : Serializable {
        var original = Size()
    }

    class Size : Serializable {
        var width = 0
        var height = 0
    }
}
