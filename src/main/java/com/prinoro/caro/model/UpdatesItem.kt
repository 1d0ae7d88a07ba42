/*
 * Holds an updates payload of a count, status flag, server time and a list of update entries, with
 * both classes Serializable so the whole object tree can pass through Java serialization.
 */
package com.prinoro.caro.model

import java.io.Serializable

class UpdatesItem : Serializable {
    var count = 0
    var status = false
    var server_time: Long = 0

    /**
     * Non-null and starts empty, so callers can iterate it without a null check.
     */
    var data: ArrayList<DataBean> = ArrayList()

    class DataBean : Serializable {
        var featured: Int = 0
        var force: Int = 0
        var id: Long = 0
        var sort: Int = 0
        var status: Int = 0
        var update_type: String = ""
        var name: String = ""
        var app_ver: String = ""
        var link: String? = ""
        var link_text: String = ""
        var notice_message: String = ""
        var featured_at: String = ""
        var created_at: String = ""
        var updated_at: String = ""
        var deleted_at: String = ""
        var feedback_mail: String? = ""
        var policy_url: String? = ""
        var purchase_policy_url: String? = ""
        var ads: String? = ""
    }
}
