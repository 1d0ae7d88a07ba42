package com.prinoro.caro.activity;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import java.util.WeakHashMap;

/**
 * MainTopBarClickListener posts action 1 as the first opening step and action 2 as the second
 * closing step.
 */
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
                MainActivity mActivity = (MainActivity) mainActivity.getActivity();
                AppBarLayout appBarLayout = mActivity.getBinding().appBarLayout;
                WeakHashMap<View, p0.l0_2> viewStates = p0.d0_2.a;
                // Matches case 2 of MainActivityRunnable.
                p0.d0_2.i_2.s(appBarLayout, 0.0F);
                return;
            }
            case 1: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().firstMenuButton.n();
                return;
            }
            case 2: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().secondMenuButton.h();
                return;
            }
            // Any action above 2 behaves like 2.
            default: {
                int requestCode = MainActivity.requestCode;
                mainActivity.getBinding().secondMenuButton.h();
                return;
            }
        }
    }
}
