/*
 * Holds view references for two different layouts through one class. inflate builds the first kind
 * from sheet_template_filter by looking up each required child in a fixed order and throwing with
 * the resource name of the first one missing. The second constructor maps unrelated views onto the
 * same fields, so callers must know which constructor produced an instance before casting its
 * fields.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prinoro.caro.R;
import views.ViewFinder;

public final class ListItemBinding {

    public final LinearLayout root;

    /**
     * Typed as View because the constructors pass an AppCompatImageView or an AppCompatButton.
     */
    public final View image;

    /**
     * Holds a RecyclerView or a ProgressBar, depending on the constructor.
     */
    public final View list;

    public final View title;

    public final TextView subtitle;

    /**
     * Holds an AppCompatTextView or a WebView, depending on the constructor.
     */
    public final View footer;

    public ListItemBinding(
            final LinearLayout root, final AppCompatImageView image,
            final RecyclerView list, final AppCompatTextView title,
            final AppCompatTextView subtitle, final AppCompatTextView footer) {
        this.root = root;
        this.image = image;
        this.list = list;
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
    }

    /**
     * rootView is not stored. The button fills image, progressBar fills list, titleBar fills
     * title, footer fills subtitle and webView fills footer.
     */
    public ListItemBinding(
            final ConstraintLayout rootView, final AppCompatButton button,
            final LinearLayout root, final ProgressBar progressBar,
            final Toolbar titleBar, final TextView footer,
            final WebView webView) {
        this.image = button;
        this.root = root;
        this.list = progressBar;
        this.title = titleBar;
        this.subtitle = footer;
        this.footer = webView;
    }

    /**
     * Inflates without a parent. Lookups run in a fixed order, and id is advanced before each one,
     * so a failure names the view that was missing. For example, if rvFilterGroups is absent, the
     * exception reads "Missing required view with ID: " plus that resource name. The header and
     * footer ConstraintLayouts are only checked for presence, not stored. The root view is cast to
     * LinearLayout, so the layout's root must be one, or a ClassCastException follows.
     */
    public static ListItemBinding inflate(LayoutInflater layoutInflater) {
        final View rootView = layoutInflater.inflate(R.layout.sheet_template_filter, null, false);
        // Holds the id of the view being looked up, for the error message
        int id = R.id.clFilterHeader;
        if ((ConstraintLayout) ViewFinder.findChildViewById(R.id.clFilterHeader, rootView) != null) {
            id = R.id.ivFilterClose;
            AppCompatImageView image = (AppCompatImageView) ViewFinder.findChildViewById(R.id.ivFilterClose, rootView);
            if (image != null) {
                id = R.id.layoutFilterFooter;
                if ((ConstraintLayout) ViewFinder.findChildViewById(R.id.layoutFilterFooter, rootView) != null) {
                    id = R.id.rvFilterGroups;
                    final RecyclerView recycler = (RecyclerView) ViewFinder.findChildViewById(R.id.rvFilterGroups, rootView);
                    if (recycler != null) {
                        id = R.id.tvFilterTitle;
                        AppCompatTextView text = (AppCompatTextView) ViewFinder.findChildViewById(R.id.tvFilterTitle, rootView);
                        if (text != null) {
                            id = R.id.txtClearAll;
                            AppCompatTextView text2 = (AppCompatTextView) ViewFinder.findChildViewById(R.id.txtClearAll, rootView);
                            if (text2 != null) {
                                id = R.id.txtFilterDone;
                                final AppCompatTextView text3 = (AppCompatTextView) ViewFinder.findChildViewById(R.id.txtFilterDone, rootView);
                                if (text3 != null) {
                                    return new ListItemBinding((LinearLayout) rootView, image, recycler, text, text2, text3);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id then names that lookup.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
