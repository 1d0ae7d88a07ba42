// Stand-in for AppLovin SDK's JSON helper.
package com.applovin.impl.sdk.utils

import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {
    @JvmStatic fun getJSONArray(json: JSONObject, key: String, fallback: JSONArray): JSONArray = json.optJSONArray(key) ?: fallback
}
