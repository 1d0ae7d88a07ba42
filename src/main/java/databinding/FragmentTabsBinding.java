package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prinoro.caro.R;

/**
 * Two layouts share this binding: fragment_tabs (app bar, tabs, pager) and dialog_export_choice (two buttons); the
 * views of the other layout stay null.
 */
public final class FragmentTabsBinding {
    public final ConstraintLayout root;
    public final AppBarLayout appBarLayout;
    /** Other names of appBarLayout (FabScrollListener, DraftsFragment; ActionRunnable). */
    public final AppBarLayout appBar;
    public final AppBarLayout a;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    public final View firstButton;
    public final View secondButton;

    public FragmentTabsBinding(ConstraintLayout root, AppBarLayout appBarLayout, TabLayout tabLayout, ViewPager viewPager) {
        this.root = root;
        this.appBarLayout = appBarLayout;
        this.appBar = appBarLayout;
        this.a = appBarLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.firstButton = null;
        this.secondButton = null;
    }

    private FragmentTabsBinding(ConstraintLayout root) {
        this.root = root;
        this.appBarLayout = null;
        this.appBar = null;
        this.a = null;
        this.tabLayout = null;
        this.viewPager = null;
        this.firstButton = root.findViewById(R.id.firstButton);
        this.secondButton = root.findViewById(R.id.secondButton);
    }

    /** Inflates the video export choice dialog. */
    public static FragmentTabsBinding inflate(LayoutInflater inflater) {
        return new FragmentTabsBinding((ConstraintLayout) inflater.inflate(R.layout.dialog_export_choice, null));
    }
}
