package com.prinoro.caro.activity;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import java.util.WeakHashMap;

/**
 * Runs one MainActivity step chosen by action. Cases 3 and 4 are posted by the menu toggle in
 * MainTopBarClickListener.
 */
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
                // While paused, the load is skipped, not deferred; nothing here retries it.
                if (!mainActivity.isPaused) {
                    mainActivity.loadData();
                    return;
                }
                return;
            case 1: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().thirdMenuButton.h();
                return;
            }
            case 2: {
                int requestCode = MainActivity.requestCode;
                MainActivity mActivity = (MainActivity) mainActivity.getActivity();
                AppBarLayout appBarLayout = mActivity.getBinding().appBarLayout;
                WeakHashMap<View, p0.l0_2> viewStates = p0.d0_2.a;
                // Same call as case 0 of MainActivityAppBarRunnable.
                p0.d0_2.i_2.s(appBarLayout, 0.0F);
                return;
            }
            case 3: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().secondMenuButton.n();
                return;
            }
            case 4: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().firstMenuButton.h();
                return;
            }
            // Any action above 4 behaves like 4.
            default: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().firstMenuButton.h();
                return;
            }
        }
    }
}
