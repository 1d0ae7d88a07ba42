/*
 * Pairs a string id with a JSON payload, and Ready is its plain data implementation.
 */
package app.result

import org.json.JSONObject

interface IdentifiedData {
    val id: String
    val data: JSONObject

    data class Ready(
        override val id: String,
        override val data: JSONObject
    ) : IdentifiedData
}
