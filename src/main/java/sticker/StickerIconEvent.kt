package sticker

import android.view.MotionEvent
import com.prinoro.caro.views.sticker.TextStickerView

// What a sticker's corner icon does on touch down, move and up.
interface StickerIconEvent {
    fun onActionDown(view: TextStickerView, event: MotionEvent)
    fun onActionMove(view: TextStickerView, event: MotionEvent)
    fun onActionUp(view: TextStickerView, event: MotionEvent)
}
