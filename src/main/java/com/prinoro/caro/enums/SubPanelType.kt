package com.prinoro.caro.enums

/** Sub-panel of the editor tool bar that is open. */
enum class SubPanelType { NONE, COLOR, FONT, OPACITY, TINT }
