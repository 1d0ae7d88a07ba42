/*
 * Holds the view references for a toolbar screen: app bar, button, floating action button,
 * container, bottom bar, list, two text views and the toolbar. Each field is final and is assigned
 * once in the constructor.
 */
package app.layout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ToolbarLayoutBinding {

    public final AppBarLayout appBar;

    public final AppCompatButton button;

    public final FloatingActionButton fab;

    /**
     * Holds the container argument, not the rootView argument.
     */
    public final ConstraintLayout root;

    public final LinearLayoutCompat bottomBar;

    public final RecyclerView recycler;

    public final AppCompatTextView titleView;

    public final AppCompatTextView subtitleView;

    public final Toolbar toolbar;

    /**
     * rootView is not stored. The other arguments map onto fields of matching name, with container
     * filling root; no argument is checked for null.
     */
    public ToolbarLayoutBinding(
            final ConstraintLayout rootView, final AppBarLayout appBar,
            final AppCompatButton button, final FloatingActionButton fab,
            final ConstraintLayout container, final LinearLayoutCompat bottomBar, final RecyclerView recycler,
            final AppCompatTextView titleView, final AppCompatTextView subtitleView, final Toolbar toolbar) {
        this.appBar = appBar;
        this.button = button;
        this.fab = fab;
        this.root = container;
        this.bottomBar = bottomBar;
        this.recycler = recycler;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.toolbar = toolbar;
    }

}
