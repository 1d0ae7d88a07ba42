/*
 * Wraps a Long expression with a hash slot that stays null until filled.
 */
package app.support

import com.yandex.div.json.expressions.Expression

class LongValueHolder(val value: Expression<Long>) : ic.a_2 {
    var cachedHash: Int? = null
}
