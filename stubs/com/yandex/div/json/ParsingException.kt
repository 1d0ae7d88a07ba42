// Stand-in for the Yandex DivKit JSON parsing error.
package com.yandex.div.json

class ParsingException(message: String?) : RuntimeException(message)
