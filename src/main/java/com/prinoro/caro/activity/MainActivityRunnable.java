/*
 * Dispatches on an action code to one MainActivity step. Code 0 reloads data, 1 hides the third
 * menu button, 2 flattens the app bar, 3 shows the second menu button, and 4 or any other value
 * hides the first. MainTopBarClickListener posts 3 when opening the menu and 4 when closing it.
 */
package com.prinoro.caro.activity;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import java.util.WeakHashMap;

public final class MainActivityRunnable implements Runnable {
    public final int action;
    public final MainActivity mainActivity;

    public MainActivityRunnable(MainActivity mainActivity, int action) {
        this.action = action;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        int action = this.action;
        MainActivity mainActivity = this.mainActivity;
        switch (action) {
            case 0:
                // Loading is skipped while isPaused is set, so a run posted before the activity
                // paused does not load into a paused screen. This run makes no second attempt.
                if (!mainActivity.isPaused) {
                    mainActivity.loadData();
                    return;
                }
                return;
            case 1: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().thirdMenuButton.hide();
                return;
            }
            case 2: {
                int requestCode = MainActivity.requestCode;
                // As in MainActivityAppBarRunnable, getActivity() must return a MainActivity,
                // because its binding is read after the cast.
                MainActivity mActivity = (MainActivity) mainActivity.getActivity();
                AppBarLayout appBarLayout = mActivity.getBinding().appBarLayout;
                WeakHashMap<View, androidx.core.view.ViewPropertyAnimatorCompat> viewStates = null;
                androidx.core.view.ViewCompat.setElevation(appBarLayout, 0.0F);
                return;
            }
            case 3: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().secondMenuButton.show();
                return;
            }
            case 4: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().firstMenuButton.hide();
                return;
            }
            default: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().firstMenuButton.hide();
                return;
            }
        }
    }
}
