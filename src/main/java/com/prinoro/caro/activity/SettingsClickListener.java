/*
 * Handles two clicks in SettingsActivity, chosen by an action code. Code 0 calls f_2.a_2.a() and
 * then RelaunchCoordinator.a_2.a with the activity, "Settings" and -1, but only when c_2.c()
 * returns false. Any other code opens HowToActivity after a 350 ms debounce.
 */
package com.prinoro.caro.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsActivity settingsActivity;

    public SettingsClickListener(SettingsActivity settingsActivity, int action) {
        this.action = action;
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        final SettingsActivity settingsActivity = this.settingsActivity;
        switch (action) {
            case 0: {
                int requestCode = SettingsActivity.requestCode;
                // The activity reference is taken before the c_2.c() check, and that same
                // reference is the one passed to RelaunchCoordinator.a_2.a.
                AppCompatActivity sActivity = settingsActivity.getActivity();
                if (!com.telriro.premiumhelper.c_2.c()) {
                    com.telriro.premiumhelper.f_2.a_2.a();
                    RelaunchCoordinator.a_2.a(sActivity, "Settings", -1);
                    return;
                }
                return;
            }
            default: {
                int requestCode = SettingsActivity.requestCode;
                // Ignore taps that follow the previous one within 350 ms
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) {
                    return;
                }
                // The shared AppUtils.lastClickTime is stamped before anything else, so taps on
                // other debounced handlers within the next 350 ms are ignored too.
                AppUtils.lastClickTime = SystemClock.elapsedRealtime();
                // c_2.a_2.a runs only when c_2.c() returns false, but HowToActivity starts in both
                // cases.
                if (!com.telriro.premiumhelper.c_2.c()) {
                    com.telriro.premiumhelper.c_2.a_2.a(settingsActivity);
                }
                settingsActivity.startActivity(new Intent(settingsActivity.getActivity(), HowToActivity.class));
                return;
            }
        }
    }
}
