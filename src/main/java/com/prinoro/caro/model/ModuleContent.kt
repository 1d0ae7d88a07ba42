/*
 * Models a nested, immutable payload: a status flag wrapping a Data value that groups four
 * sections, extras, rates, shares and updates. Each class only holds values, with the equals,
 * hashCode, toString and copy that Kotlin derives from constructor properties.
 */
package com.prinoro.caro.model

data class ModuleContent(
    val `data`: Data,
    val status: Boolean
) {
    /**
     * rates is typed Any, so reading it needs a runtime type check or cast first.
     */
    data class Data(
        val extras: Extras,
        val rates: Any,
        val shares: Shares,
        val updates: Updates
    )

    /**
     * insta_id is the only nullable property in the whole tree; every other field is declared
     * non-null, including the Any-typed date fields.
     */
    data class Extras(
        val ads: String,
        val created_at: String,
        val deleted_at: Any,
        val featured: Int,
        val featured_at: Any,
        val feedback_mail: String,
        val id: Int,
        val insta_id: String?,
        val name: String,
        val policy_url: String,
        val purchase_policy_url: String,
        val sort: Int,
        val status: Int,
        val updated_at: String,
        val sale: Int
    )

    data class Shares(
        val created_at: String,
        val deleted_at: Any,
        val featured: Int,
        val featured_at: Any,
        val id: Int,
        val image: Image,
        val link: String,
        val message: String,
        val name: String,
        val sort: Int,
        val status: Int,
        val updated_at: String
    ) {
        data class Image(
            val files: Files,
            val folder_path: String,
            val mimetype: String,
            val name: String
        ) {
            // Property names match the JSON keys, which start with digits.
            data class Files(
                val `128px`: ThumbSize128,
                val `25pc`: ThumbSize25pc,
                val `50pc`: ThumbSize50pc,
                val `75pc`: ThumbSize75pc,
                val original: Original
            ){
                /**
                 * The five size classes share one height, size and width shape but are distinct
                 * types, so a ThumbSize128 never equals a ThumbSize25pc even with identical
                 * numbers.
                 */
                data class ThumbSize128(
                    val height: Int,
                    val size: Int,
                    val width: Int
                )
                data class ThumbSize25pc(
                    val height: Int,
                    val size: Int,
                    val width: Int
                )
                data class ThumbSize50pc(
                    val height: Int,
                    val size: Int,
                    val width: Int
                )
                data class ThumbSize75pc(
                    val height: Int,
                    val size: Int,
                    val width: Int
                )
                data class Original(
                    val height: Int,
                    val size: Int,
                    val width: Int
                )
            }
        }
    }

    /**
     * link here is typed Any, unlike Shares.link, which is a String, so code reading both cannot
     * treat them alike.
     */
    data class Updates(
        val app_ver: String,
        val created_at: String,
        val deleted_at: Any,
        val featured: Int,
        val featured_at: Any,
        val force: Int,
        val id: Int,
        val link: Any,
        val name: String,
        val sort: Int,
        val status: Int,
        val updated_at: String
    )
}
