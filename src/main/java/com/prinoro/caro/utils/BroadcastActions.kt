package com.prinoro.caro.utils

import app.util.AppConstants

/** The broadcasts the sticker screen sends and hears, under the app's action strings. */
object BroadcastActions {
    val LINK_CONNECTION = AppConstants.actionCheckInternet
    val ACTION_RELOAD_STICKERS = AppConstants.actionStickerDownloaded
    val ACTION_REFRESH_ADAPTER = AppConstants.actionPremiumPurchased
}
