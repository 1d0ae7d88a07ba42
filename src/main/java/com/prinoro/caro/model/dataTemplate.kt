/*
 * Serializable model for one list entry: it holds the server's fields (ids, text, images, links,
 * nested subcategories, a parent category and update-notice values) and adds mutable adapter
 * state. Two secondary constructors fill every field with placeholders, and one of them also sets
 * the row's view type.
 */
package com.prinoro.caro.model

import com.prinoro.caro.enums.AdapterItemTypes
import java.io.Serializable

data class dataTemplate(
    val id: Int,
    val title: String,
    val name: String,
    val zip_file: ZipFileUploadTemplate?,
    val category_id: Int,
    var paid: Int,
    var lock: Int,
    val status: Int,
    val subcategories: ArrayList<dataTemplate>,
    val home_featured_image: Image?,
    val home_featured: Int,
    val categories: dataTemplate?,
    val icon_banner_image: Image?,
    val link: String?,
    val pacakge: String?,
    val discription: String?,
    val text: String?,
    val featured_image: Image?,
    val created_at: String?,
    val updated_at: String?,
    val post_count: String?,
    val rate_link: String?,
    val rate_image: Image?,
    var app_ver: String? = null,
    var link_text: String? = null,
    var update_type: String? = null,
    var notice_message: String? = null,
    var force: Int = 0
) : Serializable {

    /**
     * Declared outside the primary constructor, so this and the fields below play no part in
     * data-class equals, hashCode or copy.
     */
    var isSelected = false

    var viewType = AdapterItemTypes.TYPE_ITEM

    var adapterPosition = -1

    /**
     * Kept apart from rate_image and rate_link; nothing here copies one into the other.
     */
    var rateImage: String = ""

    var rateLink: String = ""

    var packExist: Int = 1

    /**
     * Ids are -1, flags 0, text fields empty, and the last five parameters take their defaults.
     */
    constructor() : this(
        -1,
        "",
        "",
        null,
        -1,
        0,
        0,
        0,
        ArrayList(),
        null,
        0,
        null,
        null,
        "",
        "",
        "",
        "",
        null,
        null,
        null,
        null,
        null,
        null
    ) {
        viewType = AdapterItemTypes.TYPE_ITEM
    }

    constructor(viewType: AdapterItemTypes) : this(
        -1,
        "",
        "",
        null,
        -1,
        0,
        0,
        0,
        ArrayList(),
        null,
        0,
        null,
        null,
        "",
        "",
        "",
        "",
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null
    ) {
        // The body runs after the property initializers, so this overrides the TYPE_ITEM default.
        this.viewType = viewType
    }
}
