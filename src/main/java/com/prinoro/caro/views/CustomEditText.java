package com.prinoro.caro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/** An EditText that reports the keys pressed while the soft keyboard is up (e.g. back closes it). */
public class CustomEditText extends AppCompatEditText {
    public interface OnKeyEventListener {
        void onKeyEvent(int keyCode, KeyEvent event);
    }

    private OnKeyEventListener keyImeChangeListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyImeChangeListener(OnKeyEventListener listener) { keyImeChangeListener = listener; }

    @Override public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null) keyImeChangeListener.onKeyEvent(keyCode, event);
        return super.onKeyPreIme(keyCode, event);
    }
}
