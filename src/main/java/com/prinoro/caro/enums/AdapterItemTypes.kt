/*
 * Four row kinds that a list adapter can switch between.
 */
package com.prinoro.caro.enums

enum class AdapterItemTypes { TYPE_ITEM, TYPE_PROGRESS, TYPE_STICKER, TYPE_STICKER_DOWNLOADED }
