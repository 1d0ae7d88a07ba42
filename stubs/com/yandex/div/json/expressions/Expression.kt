// Stand-in for the Yandex DivKit expression (a value computed from a template).
package com.yandex.div.json.expressions

abstract class Expression<T : Any> { abstract fun evaluate(): T }
