package com.prinoro.caro.views.sticker
abstract class Sticker
