// Stand-in for the Yandex DivKit div model.
package com.yandex.div2

open class Div
