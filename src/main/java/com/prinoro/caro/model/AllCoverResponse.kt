package com.prinoro.caro.model

/** A list response of stickers or covers. */
class AllCoverResponse {
    var count = 0
    var data: ArrayList<DataBean> = ArrayList()
}
