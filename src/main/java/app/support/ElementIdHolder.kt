/*
 * Holds an element-id expression with a hash slot that starts null, and exposes a shared
 * MultiModeHandler(29) default.
 */
package app.support

import com.yandex.div.json.expressions.Expression
import crashreport.MultiModeHandler

class ElementIdHolder(val elementId: Expression<*>, i: Int) : ic.a_2 {
    companion object {
        val DEFAULT_INSTANCE = MultiModeHandler(29)
    }

    var cachedHash: Int? = null
}
