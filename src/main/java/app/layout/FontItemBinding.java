/*
 * Holds the views of one font row exactly as the caller passes them: root, preview frame,
 * container, preview image, pro badge and progress view. No lookup happens here, so each field is
 * its argument, null included.
 */
package app.layout;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of one row of the editor's font list (layout font_item). */
public final class FontItemBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout previewFrame;
    public final ConstraintLayout container;
    public final AppCompatImageView preview;
    public final ImageView proBadge;
    public final View progress;

    public FontItemBinding(ConstraintLayout root, ConstraintLayout previewFrame, ConstraintLayout container,
            AppCompatImageView preview, ImageView proBadge, View progress) {
        this.root = root;
        this.previewFrame = previewFrame;
        this.container = container;
        this.preview = preview;
        this.proBadge = proBadge;
        this.progress = progress;
    }
}
