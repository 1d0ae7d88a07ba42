/*
 * Click listener whose action code only picks which static request code is read: MainActivity's
 * for 0 and MediaActivity's for any other value. Neither branch changes any state or view.
 */
package com.prinoro.caro.activity;

import android.view.View;

import com.prinoro.caro.gallerymodule.MediaActivity;

public final class MediaClickListener implements View.OnClickListener {
    public final int action;

    public MediaClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        switch (action) {
            case 0: {
                int requestCode = MainActivity.requestCode;
                return;
            }
            default: {
                int requestCode = MediaActivity.requestCode;
                return;
            }
        }
    }
}
