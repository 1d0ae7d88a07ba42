package com.prinoro.caro.enums

/** Row kinds of the list adapters. */
enum class AdapterItemTypes { TYPE_ITEM, TYPE_PROGRESS, TYPE_STICKER, TYPE_STICKER_DOWNLOADED }
