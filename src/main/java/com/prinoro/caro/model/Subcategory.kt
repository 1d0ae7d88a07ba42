package com.prinoro.caro.model

import java.io.Serializable

/** A pack (subcategory) of templates. */
class Subcategory(
    val category_id: Int, created_at: String, featured: Int, home_featured: Int, val id: Int,
    var lock: Int, val preview_image: PreviewImage?, var paid: Int, var pro: Int, val name: String, sort: Int,
    deleted_at: String?, status: Int, featured_at: Int, updated_at: String, var viewType: Int
) : Serializable {
    var promoItem: PromoItem.Data? = null

    // MyApplication's promo row: the same fields with a count after sort.
    constructor(
        category_id: Int, created_at: String, featured: Int, home_featured: Int, id: Int, lock: Int,
        preview_image: PreviewImage?, paid: Int, pro: Int, name: String, sort: Int, count: Int, deleted_at: String?,
        status: Int, featured_at: Int, updated_at: String, viewType: Int
    ) : this(category_id, created_at, featured, home_featured, id, lock, preview_image, paid, pro, name, sort, deleted_at,
        status, featured_at, updated_at, viewType)

    @JvmName("promo") fun setPromoItem(item: PromoItem.Data) { promoItem = item }

    class PreviewImage(val files: Content.Data.Files, folder_path: String, val name: String, val webp: String?) :
        Serializable {
        /** The shipped data names paths under the backend; they resolve against its address. */
        val folder_path = folder_path
            get() = com.prinoro.caro.api.RetrofitHelper.resolve(field)
    }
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
