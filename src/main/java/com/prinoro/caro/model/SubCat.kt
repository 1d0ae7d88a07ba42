/*
 * Holds a sub-category listing as nested data classes: SubCat wraps a count, server time, status
 * flag and a list of Data entries, each of which may carry a preview image with sized variants.
 * Every nested type implements Serializable so the whole graph can go through Java serialization.
 */
package com.prinoro.caro.model

import java.io.Serializable
import com.prinoro.caro.model.originalTemplate as Original

data class SubCat(
        val count: Int,
        val data: List<Data>,
        val server_time: Long,
        val status: Boolean
): Serializable {
    /**
     * paid and viewType are var, and data-class equals and hashCode read them, so changing either
     * after construction changes the entry's equality and hash.
     */
    data class Data(
            val category_id: Int,
            val created_at: String,
            val deleted_at: Any,
            val featured: Int,
            val featured_at: Any,
            val home_featured: Int,
            val home_featured_image: Any,
            val id: Int,
            val lock: Int,
            val name: String,
            var paid: Int,
            val preview_image: PreviewImage?,
            val sort: Int,
            val status: Int,
            val updated_at: String,
            var viewType: Int
            ) : Serializable{
        data class PreviewImage(
                val files: Files,
                val folder_path: String,
                val mimetype: String,
                val name: String
        ) : Serializable {
            /**
             * Backticks let these property names start with digits.
             */
            data class Files(
                    val `128px`: Px,
                    val `25pc`: Pc,
                    val `50pc`: PcX,
                    val `75pc`: PcXX,
                    val original: Original
            ): Serializable {
                /**
                 * These four share identical fields yet are distinct types, so one can't stand in
                 * for another.
                 */
                data class Pc(
                        val height: Int,
                        val size: Int,
                        val width: Int
                ): Serializable

                data class PcX(
                        val height: Int,
                        val size: Int,
                        val width: Int
                ) : Serializable

                data class PcXX(
                        val height: Int,
                        val size: Int,
                        val width: Int
                ) : Serializable

                data class Px(
                        val height: Int,
                        val size: Int,
                        val width: Int
                ) : Serializable
            }

        }

    }
}
