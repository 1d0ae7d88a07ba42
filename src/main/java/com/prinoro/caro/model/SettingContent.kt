package com.prinoro.caro.model

import java.io.Serializable

/** The backend's settings: the latest app update and the running sales. */
class SettingContent(val data: Data) : Serializable {
    class Data(val updates: UpdatesItem.DataBean?, val sale: ArrayList<Sale>?) : Serializable
}

class Sale(val name: String?, val pro_image: String?, val countries: ArrayList<SaleCountries>?) : Serializable

class SaleCountries(val code: String) : Serializable
