/*
 * Runs MainActivity steps chosen by an action code. Codes 0 and 1 hide the second menu button, and
 * 2 defers MainActivityDelayedTask with code 3 onto the container view. Any other value slides in
 * the hint view and schedules its hiding.
 */
package com.prinoro.caro.activity;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.prinoro.caro.R;

public final class MainActivityTaskRunnable implements Runnable {
    public final int action;
    public final MainActivity mainActivity;

    public MainActivityTaskRunnable(MainActivity mainActivity, int action) {
        this.action = action;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        int action = this.action;
        MainActivity mainActivity = this.mainActivity;
        switch (action) {
            case 0: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().secondMenuButton.hide();
                return;
            }
            case 1: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().secondMenuButton.hide();
                return;
            }
            case 2: {
                int requestCode = MainActivity.requestCode;
                // Posting to containerView puts the task on the view's UI message queue, so it
                // runs after the work already queued rather than inside this run.
                mainActivity.getBinding().containerView.post(new MainActivityDelayedTask(mainActivity, 3));
                return;
            }
            default: {
                int requestCode = MainActivity.requestCode;
                try {
                    // The hint animates in from the right and is made visible, and
                    // hideHintRunnable is queued 2000 ms later, so the hint stays up for about two
                    // seconds. Any exception is printed and the hint is left as it is.
                    Animation slideEnterFromRight = AnimationUtils.loadAnimation(mainActivity.getActivity(), R.anim.hint_enter_from_right);
                    mainActivity.getBinding().hintView.startAnimation(slideEnterFromRight);
                    mainActivity.getBinding().hintView.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(mainActivity.hideHintRunnable, 2000L);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
