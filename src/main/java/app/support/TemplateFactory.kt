/*
 * a ignores env and rawData and returns a new OptionalIntHolder with no value on every call.
 */
package app.support

import org.json.JSONObject

class TemplateFactory : ic.a_2, ic.b_2 {
    override fun a(env: ic.c_2, rawData: JSONObject): ic.a_2 {
        return OptionalIntHolder()
    }
}
