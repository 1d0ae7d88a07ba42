/*
 * Validates values and lists according to the constructor's type code. Almost every code accepts
 * any non-negative Long. Code 17 expects a Double in 0.0..1.0, and code 26 requires at least 1.
 * For every code, a list needs at least one element.
 */
package app.support

class ListSizeValidator(val type: Int) : wb.k_2, wb.f_2 {

        /**
         * Unlisted codes fall to else, which applies the same non-negative Long check. Passing a
         * Double to any code other than 17 throws ClassCastException.
         */
        override fun e(value: Any): Boolean = when (type) {
        0 -> value as Long >= 0
        1 -> value as Long >= 0
        2 -> value as Long >= 0
        4 -> value as Long >= 0
        5 -> value as Long >= 0
        6 -> value as Long >= 0
        7 -> value as Long >= 0
        8 -> value as Long >= 0
        10 -> value as Long >= 0
        11 -> value as Long >= 0
        12 -> value as Long >= 0
        13 -> value as Long >= 0
        14 -> value as Long >= 0
        15 -> value as Long >= 0
        16 -> value as Long >= 0
        17 -> {
            val v = value as Double
            v >= 0.0 && v <= 1.0
        }
        18 -> value as Long >= 0
        19 -> value as Long >= 0
        21 -> value as Long >= 0
        22 -> value as Long >= 0
        24 -> value as Long >= 0
        25 -> value as Long >= 0
        26 -> value as Long >= 1
        28 -> value as Long >= 0
        else -> value as Long >= 0
    }

        override fun isValid(list: List<*>): Boolean = when (type) {
        3 -> list.size >= 1
        9 -> list.size >= 1
        20 -> list.size >= 1
        23 -> list.size >= 1
        else -> list.size >= 1
    }
}
