/*
 * Holds process-wide settings and string keys in one object. The vars are mutable state that any
 * caller can read or overwrite at any time. The vals are fixed action names, keys and layout
 * numbers.
 */
package app.util

import com.prinoro.caro.model.Content

object AppConstants {
    var isTrialActive = false
    var isFirstRun = false
    var lastClickTime: Long = 0L
    var scaleFactor: Float = 0f
    var previewScale: Float = 0f
    /**
     * Default canvas width is 1080, the same as baseWidth below, and aspectRatio defaults to the
     * string "1:1".
     */
    var canvasWidth = 1080
    var aspectRatio = "1:1"
    var lastTimestamp: Long = 0L
    var lastUpdateTime: Long = 0L
    /**
     * Built only from positional arguments, so their order and count must match the Content.Data
     * constructor exactly; reordering a constructor parameter silently shifts every value after
     * it.
     */
    val emptyData = Content.Data(
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, 0, ",", 0, "", 0,
        0, "", 0, 0, "", 0, "", 0, 0, "", null, null, null, null, null, null, null, null, null, null, "",
        0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, "", 0, "", null, 0, null, null, ""
    )
    /**
     * Every action constant here repeats the same dotted prefix, so only the uppercase suffix
     * tells them apart, and each suffix has to stay distinct.
     */
    val actionCheckInternet = "com.scroll.post.for.instagram.panorama.caro.ACTION_CHECK_INTERNET"
    val actionUpdateSaved = "com.scroll.post.for.instagram.panorama.caro.ACTION_UPDATE_SAVED"
    val extraIsNewVideo = "IS_NEW_VIDEO"

    val actionUpdatePurchased = "com.scroll.post.for.instagram.panorama.caro.ACTION_UPDATE_PURCHASED"
    val actionStickerDownloaded = "com.scroll.post.for.instagram.panorama.caro.ACTION_STICKER_DOWNLOADED"
    val fontCategoriesResponse = "FONT_CATEGORIES_RESPONSE"
    val keyPanelShown = "PANEL_SHOWN"
    val rateCounterKey = "RATE_COUNTER"
    val keyReferralSent = "IS_REFERRAL_SENT"
    val keyDefaultLanguage = "DEFAULT_LANGUAGE"
    val keyDefaultLanguageName = "DEFAULT_LANGUAGE_NAME"
    val keyStoragePath = "STORAGE_PATH"
    val keyTooltipImageTint = "TOOLTIP_IMAGE_TINT"
    val keyTooltipTemplateScroll = "TOOLTIP_TEMPLATE_SCROLL"
    val keyTooltipImagePanelScroll = "TOOLTIP_IMAGE_PANEL_SCROLL"
    val keyTooltipDeleteImage = "TOOLTIP_DELETE_IMAGE"
    val keyAppOpenCount = "APP_OPEN_COUNT"
    val keyShowInstaCloseButton = "SHOW_INSTA_CLOSE_BTN"
    val actionCloseEdit = "com.scroll.post.for.instagram.panorama.caro.ACTION_CLOSE_EDIT"
    val actionWorkspaceNetwork = "com.scroll.post.for.instagram.panorama.caro.ACTION_WORKSPACE_NETWORK"
    val actionClosePackList = "com.scroll.post.for.instagram.panorama.caro.ACTION_CLOSE_PACK_LIST"
    val actionChangeLanguage = "com.scroll.post.for.instagram.panorama.caro.ACTION_CHANGE_LANGUAGE"
    val actionTemplatesUpdated = "com.scroll.post.for.instagram.panorama.caro.ACTION_TEMPLATES_UPDATED"
    val jsonExtension = ".json"
    val jpegQuality = 100
    /**
     * Reference dimensions are Doubles, so ratios computed against them keep their fractional
     * part; the height is 1024.0, not 1080.0.
     */
    val baseWidth = 1080.0
    val baseHeight = 1024.0
    val keyAndroidDeviceToken = "ANDROID_DEVICE_TOKEN"
    val actionPremiumPurchased = "com.scroll.post.for.instagram.panorama.caro.ACTION_PREMIUM_PURCHASED"
    val actionFontFocus = "com.scroll.post.for.instagram.panorama.caro.ACTION_FONT_FOCUS"
    val actionOnPackPurchase = "com.scroll.post.for.instagram.panorama.caro.ACTION_ON_PACK_PURCHASE"
    val actionHighlightBrandKitUi = "com.scroll.post.for.instagram.panorama.caro.ACTION_HIGHLIGHT_BRAND_KIT_UI"
    /**
     * This single ArrayList lives as long as the object, so items one caller adds stay visible to
     * every other caller until someone removes them.
     */
    val pendingDataList = arrayListOf<Content.Data>()
    val actionUpdateFolderCount = "com.scroll.post.for.instagram.panorama.caro.ACTION_UPDATE_FOLDER_COUNT"
    /**
     * This is the only const val here, so its value is inlined where it is used; getUserSavedJson
     * returns the same string for callers that need a method.
     */
    const val userSavedJson = "com.scroll.post.for.instagram.panorama.caro.USER_SAVED_JSON"
    val userDraftTemplateData = "com.scroll.post.for.instagram.panorama.caro.USER_DRAFT_TEMPLATE_DATA"
    fun getUserSavedJson(): String {
        return userSavedJson
    }
}
