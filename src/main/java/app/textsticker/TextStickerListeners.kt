package app.textsticker

import android.view.MotionEvent
import android.view.View

// Edit button: tells the editor which text layer to edit.
class EditButtonClickListener(private val sticker: TextStickerView2) : View.OnClickListener {
    override fun onClick(v: View?) {
        sticker.editListener?.onEditStarted(sticker.tag.toString())
    }
}

// A touch on the text shows the layer's controls; the drag handle below takes the gesture.
class TextViewTouchListener(private val sticker: TextStickerView2) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) sticker.showControls()
        return false
    }
}

// A touch on the frame selects the layer.
class FrameTouchListener(private val sticker: TextStickerView2) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) sticker.setSelectedState(true)
        return false
    }
}

// A touch on the layer brings it in front of the other layers.
class StickerTouchListener(private val sticker: TextStickerView2) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) sticker.bringToFront()
        return false
    }
}
