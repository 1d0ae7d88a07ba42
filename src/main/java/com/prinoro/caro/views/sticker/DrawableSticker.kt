package com.prinoro.caro.views.sticker
class DrawableSticker : Sticker()
