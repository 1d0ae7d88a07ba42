package com.prinoro.caro.views.sticker
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
class TextStickerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    interface StickerTouchListener
}
