// Stand-in for the Yandex DivKit typed action.
package com.yandex.div2

open class DivActionTyped
