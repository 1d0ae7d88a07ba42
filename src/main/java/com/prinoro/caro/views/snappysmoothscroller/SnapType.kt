package com.prinoro.caro.views.snappysmoothscroller

/** Where a list item comes to rest after a smooth scroll. */
enum class SnapType { START, CENTER, END }
