/*
 * Holds the typed views of a main screen: an app bar with a collapsing toolbar, several
 * ConstraintLayout sections, a frame, three AppCompatImageViews, three ImageViews, four floating
 * action buttons, a label and a CustomViewPager. Every field is final and set once in the
 * constructor, so an instance never changes after it is built. It performs no inflation or view
 * lookup itself; callers must supply the views already resolved.
 */
package app.layout;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prinoro.caro.views.CustomViewPager;

public final class MainLayoutBinding {

    public final ConstraintLayout rootLayout;

    public final AppBarLayout appBar;

    public final ConstraintLayout contentLayout;

    public final ConstraintLayout panelLayout;

    public final ConstraintLayout footerLayout;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final FrameLayout frame;

    public final AppCompatImageView imageFirst;

    public final AppCompatImageView imageSecond;

    public final AppCompatImageView imageThird;

    public final ImageView iconFirst;

    public final ImageView iconSecond;

    public final ImageView iconThird;

    public final ConstraintLayout bottomLayout;

    public final FloatingActionButton fabFirst;

    public final FloatingActionButton fabSecond;

    public final FloatingActionButton fabThird;

    public final FloatingActionButton fabFourth;

    public final TextView label;

    public final CustomViewPager pager;

    /**
     * Each parameter maps onto the field of the same name, in the same order. There are no null
     * checks, so a null argument is stored as is and surfaces only when that field is used. Unlike
     * the other bindings, the root layout passed first is stored.
     */
    public MainLayoutBinding(
            final ConstraintLayout rootLayout, final AppBarLayout appBar,
            final ConstraintLayout contentLayout, final ConstraintLayout panelLayout,
            final ConstraintLayout footerLayout, final CollapsingToolbarLayout collapsingToolbar,
            final FrameLayout frame, final AppCompatImageView imageFirst,
            final AppCompatImageView imageSecond, final AppCompatImageView imageThird,
            final ImageView iconFirst, final ImageView iconSecond,
            final ImageView iconThird, final ConstraintLayout bottomLayout,
            final FloatingActionButton fabFirst, final FloatingActionButton fabSecond,
            final FloatingActionButton fabThird, final FloatingActionButton fabFourth,
            final TextView label, final CustomViewPager pager) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.panelLayout = panelLayout;
        this.footerLayout = footerLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.frame = frame;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.bottomLayout = bottomLayout;
        this.fabFirst = fabFirst;
        this.fabSecond = fabSecond;
        this.fabThird = fabThird;
        this.fabFourth = fabFourth;
        this.label = label;
        this.pager = pager;
    }

}
