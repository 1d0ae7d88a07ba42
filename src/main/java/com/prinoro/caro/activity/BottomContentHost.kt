package com.prinoro.caro.activity

// The palette screen behind a palette row's adapter.
interface BottomContentHost {
    val activity: ColorPaletteActivity
}
