package com.prinoro.caro.model

import java.io.Serializable

/** The backend's cross-promotion apps (list "ads"). */
class PromoItem(val data: ArrayList<Data>) : Serializable {
    class Data(val id: Int, val name: String, val package_name: String, val link: String?, val icon: String?,
        val banner: String?) : Serializable
}
