package com.prinoro.caro.enums

/** One category tab of the home screen. */
class TabModel {
    var tabId = 0
    var tabName = ""
    var isSelected = false
}
