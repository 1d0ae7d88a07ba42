/*
 * Performs MainActivity steps chosen by an action code. Codes 0 and 1 hide the first menu button,
 * and 2 or any unlisted code hides the third. Code 3 opens WorkSpaceActivity on a blank square
 * template. MainTopBarClickListener posts code 2 when closing the menu.
 */
package com.prinoro.caro.activity;

import android.content.Intent;
import android.os.SystemClock;

import app.util.AppUtils;

import com.prinoro.caro.model.Content;

public final class MainActivityBlankRunnable implements Runnable {
    public final int action;
    public final MainActivity mainActivity;

    public MainActivityBlankRunnable(MainActivity mainActivity, int action) {
        this.action = action;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        int action = this.action;
        final MainActivity mainActivity = this.mainActivity;
        switch (action) {
            case 0: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().firstMenuButton.hide();
                return;
            }
            case 1: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().firstMenuButton.hide();
                return;
            }
            case 2: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().thirdMenuButton.hide();
                return;
            }
            case 3: {
                int requestCode = MainActivity.requestCode;
                // Ignore calls that follow the previous click within 350 ms
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) {
                    return;
                }
                AppUtils.lastClickTime = SystemClock.elapsedRealtime();
                // The blank template is built in code rather than loaded: name blank_1X1, frames
                // "2", ratio 1:1 and id 308.
                Content.Data data = new Content.Data();
                data.setName("blank_1X1");
                data.setFrames("2");
                data.setRatio("1:1");
                data.setId(308);
                // When c_2.c() returns false, c_2.a_2.a is called with the activity first. The
                // workspace launch below happens in both cases.
                if (!com.telriro.premiumhelper.c_2.c()) {
                    com.telriro.premiumhelper.c_2.a_2.a(mainActivity);
                }
                // isBlank and type 1 travel with the Parcelable data. serverId and templateName
                // are read back through the data's getters instead of repeating the literals, so
                // changing the setters above changes these extras too.
                mainActivity.startActivity(new Intent(mainActivity.getActivity(), WorkSpaceActivity.class)
                        .putExtra("isBlank", true)
                        .putExtra("type", 1).
                        putExtra("item", (android.os.Parcelable) data)
                        .putExtra("isPortrait", false).
                        putExtra("serverId", String.valueOf(data.getId())).
                        putExtra("templateName", data.getName()));
                return;
            }
            default: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().thirdMenuButton.hide();
                return;
            }
        }
    }
}
