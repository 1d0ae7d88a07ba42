/*
 * Reacts to editor actions from a color input field. It applies the typed color through
 * ColorPaletteActivity.applyInputColor and, for some actions or keys, schedules follow-up work on
 * the edit text.
 */
package com.prinoro.caro.activity;

import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import app.dispatch.DispatchRunnable;

import com.prinoro.caro.views.CustomEditText;

public final class ColorPaletteEditorActionListener implements TextView.OnEditorActionListener {
    public final ColorPaletteActivity activity;
    public final CustomEditText editText;

    public ColorPaletteEditorActionListener(ColorPaletteActivity activity, CustomEditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        int requestCode = ColorPaletteActivity.requestCode;
        // A null key event skips everything unless actionId is 6.
        if (keyEvent != null || actionId == 6) {
            // Reached whenever keyEvent is non-null or actionId is 6, so the color is applied on
            // every hardware key event, not only on Enter.
            this.activity.applyInputColor();
            // actionId 6 is tested first, so a null key event let in by the outer check is never
            // dereferenced. 6 is EditorInfo.IME_ACTION_DONE, and 66, 4, 3 and 80 are the ENTER,
            // BACK, HOME and FOCUS key codes.
            if (actionId == 6 || keyEvent.getKeyCode() == 66 || keyEvent.getKeyCode() == 4 || keyEvent.getKeyCode() == 3 || keyEvent.getKeyCode() == 80) {
                // The 250 ms delay lets DispatchRunnable, with the edit text and code 5, run after
                // the current input event has finished.
                new Handler().postDelayed(new DispatchRunnable(this.editText, 5), 250L);
                // Returning false on every path leaves the action unconsumed, so the platform's
                // default handling still runs.
                return false;
            }
            return false;
        }
        return false;
    }
}
