/*
 * Holds the view references for a header screen. The two constructors take different sets of views
 * but map them onto the same fields, so each field's runtime type depends on which constructor
 * built the object. Every field is final and is assigned exactly once in either constructor.
 */
package app.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class HeaderBinding {

    /**
     * Holds an AppBarLayout from the first constructor or a FrameLayout from the second; callers
     * needing the specific type must know which constructor was used.
     */
    public final ViewGroup header;

    public final AppCompatButton button;

    /**
     * Holds a CollapsingToolbarLayout from the first constructor or a ConstraintLayout from the
     * second.
     */
    public final ViewGroup content;

    public final FloatingActionButton fab;

    public final LinearLayoutCompat bottomBar;

    public final ConstraintLayout rootLayout;

    /**
     * Holds the RecyclerView argument in the first constructor and an AppCompatTextView in the
     * second.
     */
    public final View divider;

    public final AppCompatTextView titleView;

    public final AppCompatTextView subtitleView;

    public final Toolbar toolbar;

    /**
     * rootView is not stored here; rootLayout comes from its own parameter. The appBar,
     * collapsingToolbar and recycler arguments fill header, content and divider.
     */
    public HeaderBinding(
            final ConstraintLayout rootView, final AppBarLayout appBar,
            final AppCompatButton button, final CollapsingToolbarLayout collapsingToolbar,
            final FloatingActionButton fab, final LinearLayoutCompat bottomBar,
            final ConstraintLayout rootLayout, final RecyclerView recycler,
            final AppCompatTextView titleView, final AppCompatTextView subtitleView,
            final Toolbar toolbar) {
        this.header = appBar;
        this.button = button;
        this.content = collapsingToolbar;
        this.fab = fab;
        this.bottomBar = bottomBar;
        this.rootLayout = rootLayout;
        this.divider = recycler;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.toolbar = toolbar;
    }

    /**
     * Here rootView itself becomes rootLayout, and the text view passed as dividerTv fills
     * divider.
     */
    public HeaderBinding(
            final ConstraintLayout rootView, final AppCompatButton button,
            final FloatingActionButton fab, final FrameLayout header,
            final ConstraintLayout content, final LinearLayoutCompat bottomBar,
            final AppCompatTextView titleView, final AppCompatTextView subtitleView,
            final AppCompatTextView dividerTv, final Toolbar toolbar) {
        this.rootLayout = rootView;
        this.button = button;
        this.fab = fab;
        this.header = header;
        this.content = content;
        this.bottomBar = bottomBar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.divider = dividerTv;
        this.toolbar = toolbar;
    }

}
