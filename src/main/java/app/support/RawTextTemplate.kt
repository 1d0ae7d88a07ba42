/*
 * Holds an optional string expression and a raw-text variable name, which variableName returns
 * unchanged.
 */
package app.support

import com.yandex.div.json.expressions.Expression

class RawTextTemplate(val expression: Expression<String>?, val rawTextVariable: String) : ic.a_2,
    RawTextVariableOwner {

    var cachedHash: Int? = null

    override fun variableName(): String = rawTextVariable
}
