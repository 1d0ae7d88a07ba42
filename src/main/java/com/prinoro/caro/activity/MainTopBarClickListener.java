/*
 * Handles two top-bar clicks on MainActivity. Action 0 does nothing when c_2.c() returns true;
 * otherwise it calls f_2.a_2.a() and then RelaunchCoordinator.a_2.a with the activity, "Top Bar"
 * and -1. Any other action toggles the menu by posting timed steps.
 */
package com.prinoro.caro.activity;

import android.os.Handler;
import android.view.View;

import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator;

public final class MainTopBarClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity mainActivity;

    public MainTopBarClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        final MainActivity mainActivity = this.mainActivity;
        switch (action) {
            case 0:
                int requestCode = MainActivity.requestCode;
                if (com.telriro.premiumhelper.c_2.c()) {
                    return;
                }
                com.telriro.premiumhelper.f_2.a_2.a();
                RelaunchCoordinator.a_2.a(mainActivity, "Top Bar", -1);
                return;
            default:
                // Staggered open or close of the menu buttons
                if (!mainActivity.isMenuOpen) {
                    // Opening shows the first button at 100 ms and the second at 150 ms, then runs
                    // MainActivityDelayedTask with code 2 at 200 ms.
                    new Handler().postDelayed(new MainActivityAppBarRunnable(mainActivity, 1), 100L);
                    new Handler().postDelayed(new MainActivityRunnable(mainActivity, 3), 150L);
                    new Handler().postDelayed(new MainActivityDelayedTask(mainActivity, 2), 200L);
                    // isMenuOpen flips at once, before any posted step has run. A second tap
                    // within 200 ms therefore queues the opposite sequence while the first is
                    // still pending.
                    mainActivity.isMenuOpen = true;
                    return;
                }
                // Closing hides the third button at 100 ms, the second at 150 ms and the first at
                // 200 ms.
                new Handler().postDelayed(new MainActivityBlankRunnable(mainActivity, 2), 100L);
                new Handler().postDelayed(new MainActivityAppBarRunnable(mainActivity, 2), 150L);
                new Handler().postDelayed(new MainActivityRunnable(mainActivity, 4), 200L);
                mainActivity.isMenuOpen = false;
                return;
        }
    }
}
