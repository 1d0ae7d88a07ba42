// Stand-in for the Yandex DivKit value and list validators and the parsing error logger (shrunk names).
package wb

import com.yandex.div.json.ParsingException

interface k_2 { fun e(value: Any): Boolean }
interface f_2 { fun isValid(list: List<*>): Boolean }

class b_2 {
    interface a_2 { fun c(error: ParsingException) }
    companion object { @JvmField val a = Any() }
}
