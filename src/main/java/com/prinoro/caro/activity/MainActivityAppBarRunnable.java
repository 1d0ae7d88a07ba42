/*
 * Runs one MainActivity UI step chosen by an action code. Code 0 flattens the app bar, 1 shows the
 * first menu button, and 2 or any other value hides the second. MainTopBarClickListener posts code
 * 1 when opening the menu and code 2 when closing it.
 */
package com.prinoro.caro.activity;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import java.util.WeakHashMap;

public final class MainActivityAppBarRunnable implements Runnable {
    public final int action;
    public final MainActivity mainActivity;

    public MainActivityAppBarRunnable(MainActivity mainActivity, int action) {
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
                // getActivity() must return a MainActivity here, because the result is cast before
                // its binding is read.
                MainActivity mActivity = (MainActivity) mainActivity.getActivity();
                AppBarLayout appBarLayout = mActivity.getBinding().appBarLayout;
                WeakHashMap<View, androidx.core.view.ViewPropertyAnimatorCompat> viewStates = null;
                // An elevation of 0 removes the app bar's shadow, so it sits flat against the
                // content below.
                androidx.core.view.ViewCompat.setElevation(appBarLayout, 0.0F);
                return;
            }
            case 1: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().firstMenuButton.show();
                return;
            }
            case 2: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().secondMenuButton.hide();
                return;
            }
            default: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().secondMenuButton.hide();
                return;
            }
        }
    }
}
