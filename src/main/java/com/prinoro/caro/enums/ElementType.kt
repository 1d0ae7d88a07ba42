package com.prinoro.caro.enums

/** Kind of the editor layer being edited. */
enum class ElementType { NONE, OBJ, STK, STRO, BG, BACKGROUND, DRAW, MASK }
