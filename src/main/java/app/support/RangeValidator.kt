/*
 * Validates values against ranges chosen by the constructor's type code, and requires a minimum
 * list length. Depending on the code, e casts to String, Long or Double, so the value's type must
 * match. Codes 0 and 1 need non-empty strings. Unlisted codes expect a non-negative Double.
 */
package app.support

class RangeValidator(val type: Int) : wb.k_2, wb.f_2 {

        /**
         * The else branch expects a Double, so an unlisted code given a Long throws. Code 23
         * accepts 0..360 inclusive, and code 16 is strictly positive.
         */
        override fun e(value: Any): Boolean = when (type) {
        0 -> (value as String).length >= 1
        1 -> (value as String).length >= 1
        2 -> value as Long >= 0
        3 -> value as Long >= 0
        4 -> value as Long >= 0
        5 -> value as Long >= 0
        7 -> {
            val v = value as Double
            v >= 0.0 && v <= 1.0
        }
        8 -> {
            val v = value as Double
            v >= 0.0 && v <= 1.0
        }
        10 -> value as Long >= 0
        11 -> value as Long >= 0
        14 -> {
            val v = value as Double
            v >= 0.0 && v <= 1.0
        }
        16 -> (value as Double) > 0.0
        17 -> value as Long >= 0
        18 -> {
            val v = value as Double
            v >= 0.0 && v <= 1.0
        }
        19 -> value as Long >= 1
        20 -> value as Long >= 0
        21 -> value as Long >= 1
        23 -> {
            val v = value as Long
            v >= 0 && v <= 360
        }
        25 -> (value as Double) >= 0.0
        26 -> {
            val v = value as Double
            v >= 0.0 && v <= 1.0
        }
        27 -> (value as Double) >= 0.0
        28 -> (value as Double) >= 0.0
        else -> (value as Double) >= 0.0
    }

        /**
         * Apart from the six listed codes, a list needs two elements. A one-element list passes
         * for code 6 but fails for code 0.
         */
        override fun isValid(list: List<*>): Boolean = when (type) {
        6 -> list.size >= 1
        9 -> list.size >= 1
        12 -> list.size >= 1
        13 -> list.size >= 1
        15 -> list.size >= 1
        22 -> list.size >= 1
        else -> list.size >= 2
    }
}
