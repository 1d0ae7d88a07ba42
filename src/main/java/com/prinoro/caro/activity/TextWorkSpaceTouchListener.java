/*
 * Touch listener that reads TextWorkSpaceActivity.requestCode and returns false, leaving every
 * touch to the view's own handling.
 */
package com.prinoro.caro.activity;

import android.view.MotionEvent;
import android.view.View;

public final class TextWorkSpaceTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int requestCode = TextWorkSpaceActivity.requestCode;
        return false;
    }
}
