/*
 * Holds views for one of two layouts, and the constructor that runs decides which one. The
 * seven-argument form serves the language row. The eight-argument form serves the popular tab and
 * also looks up the empty view itself. Callers must know which form built the holder before
 * reading a field.
 */
package app.layout;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Two layouts share this holder: a language row (LanguageAdapter) and the popular tab (PopularFragment, where
 * recyclerView, filterText and resetText are other names of rvPopular, txtApply and txtClear);
 * the fields of the other layout stay null.
 */
public final class LayoutBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView checkIcon;
    public final View hiddenLayout;
    public final ConstraintLayout ratioLayout;
    public final ConstraintLayout parentLayout;
    public final ConstraintLayout secondLayout;
    public final AppCompatTextView textView;
    public final ConstraintLayout filterLayout;
    public final FloatingActionButton fabToTop;
    public final ProgressBar progress;
    public final RecyclerView rvPopular;
    public final TextView txtApply;
    public final TextView txtClear;
    public final TextView txtTitle;
    public final RecyclerView recyclerView;
    public final TextView filterText;
    public final TextView resetText;
    public final View emptyView;

    /**
     * Language-row form: every argument is stored as given.
     */
    public LayoutBinding(ConstraintLayout root, AppCompatImageView checkIcon, View hiddenLayout,
            ConstraintLayout ratioLayout, ConstraintLayout parentLayout, ConstraintLayout secondLayout,
            AppCompatTextView textView) {
        this.root = root;
        this.checkIcon = checkIcon;
        this.hiddenLayout = hiddenLayout;
        this.ratioLayout = ratioLayout;
        this.parentLayout = parentLayout;
        this.secondLayout = secondLayout;
        this.textView = textView;
        this.filterLayout = null;
        this.fabToTop = null;
        this.progress = null;
        this.rvPopular = null;
        this.txtApply = null;
        this.txtClear = null;
        this.txtTitle = null;
        this.recyclerView = null;
        this.filterText = null;
        this.resetText = null;
        this.emptyView = null;
    }

    /**
     * Popular-tab form.
     */
    public LayoutBinding(ConstraintLayout root, ConstraintLayout filterLayout, FloatingActionButton fabToTop,
            ProgressBar progress, RecyclerView rvPopular, TextView txtApply, TextView txtClear, TextView txtTitle) {
        this.root = root;
        this.filterLayout = filterLayout;
        this.fabToTop = fabToTop;
        this.progress = progress;
        this.rvPopular = rvPopular;
        this.txtApply = txtApply;
        this.txtClear = txtClear;
        this.txtTitle = txtTitle;
        // The aliases take the same arguments, so text or listeners set through either name land
        // on one view.
        this.recyclerView = rvPopular;
        this.filterText = txtApply;
        this.resetText = txtClear;
        // The only view looked up here rather than passed in. findViewById gives null when the
        // root holds no tvPopularEmpty.
        this.emptyView = root.findViewById(com.prinoro.caro.R.id.tvPopularEmpty);
        this.checkIcon = null;
        this.hiddenLayout = null;
        this.ratioLayout = null;
        this.parentLayout = null;
        this.secondLayout = null;
        this.textView = null;
    }
}
