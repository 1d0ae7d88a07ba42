package com.prinoro.caro.model

import java.io.Serializable

/** A pack (subcategory) of templates. */
class Subcategory(
    val category_id: Int, created_at: String, featured: Int, home_featured: Int, val id: Int,
    var lock: Int, val preview_image: PreviewImage?, var paid: Int, var pro: Int, val name: String, sort: Int,
    deleted_at: String?, status: Int, featured_at: Int, updated_at: String, var viewType: Int
) : Serializable {
    class PreviewImage(val files: Content.Data.Files, val folder_path: String, val name: String, val webp: String?) :
        Serializable
}

class SubCategoriesResponse(val count: Int, val data: ArrayList<Subcategory>) : Serializable

/** Template categories of the home tabs, each with its packs. */
class Category(val count: Int, val data: List<Data>) : Serializable {
    class Data(val id: Int, val name: String?, val subcategories: ArrayList<Subcategory>?) : Serializable
}

fun isLockedProduct(data: Content.Data) = data.lock == 1

fun isLockedProduct(data: Subcategory) = data.lock == 1

@JvmName("isLocked")
fun Content.Data.isLockedProduct() = lock == 1

@JvmName("isLocked")
fun Subcategory.isLockedProduct() = lock == 1
