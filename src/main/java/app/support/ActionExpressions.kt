/*
 * Groups a typed div action with the string, URI, duration, URL and enabled-flag expressions that
 * go with it.
 */
package app.support

import android.net.Uri
import com.yandex.div.json.expressions.Expression
import com.yandex.div2.DivActionTyped

interface ActionExpressions {
    val typedAction: DivActionTyped
    val text: Expression<String>
    val uri: Expression<Uri>
    val duration: Expression<Long>
    val url: Expression<Uri>
    val isEnabled: Expression<Boolean>
}
