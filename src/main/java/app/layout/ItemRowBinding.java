/*
 * Holds a root ConstraintLayout with an icon image and a label text view; it only stores the three
 * references given to its constructor and does no inflation or lookup.
 */
package app.layout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemRowBinding {
  public final ConstraintLayout rootLayout;

  public final AppCompatImageView iconImage;

  public final AppCompatTextView labelText;

  public ItemRowBinding(ConstraintLayout rootView, AppCompatImageView iconImage,
      AppCompatTextView labelText) {
    this.rootLayout = rootView;
    this.iconImage = iconImage;
    this.labelText = labelText;
  }

}
