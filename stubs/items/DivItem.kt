// Stand-in for the Yandex DivKit item: a div with its expression resolver.
package items

import com.yandex.div2.Div

class DivItem(val div: Div, val resolver: Any?)
