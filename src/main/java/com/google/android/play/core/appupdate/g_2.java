package com.google.android.play.core.appupdate;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * The app's three-view binding that the shrinker moved under this name: c is the root; d and e are
 * the tabs and pager (home tabs), icon and label (filter row), or remove button and image (logo row).
 */
public final class g_2 {
    public final View c;
    public final View d;
    public final View e;

    public g_2(AppBarLayout appBar, TabLayout tabs, ViewPager2 pager) {
        c = appBar;
        d = tabs;
        e = pager;
    }

    public g_2(ConstraintLayout root, AppCompatImageView icon, TextView label) {
        c = root;
        d = icon;
        e = label;
    }

    public g_2(CardView root, AppCompatImageView logo, AppCompatImageView remove) {
        c = root;
        d = remove;
        e = logo;
    }
}
