/*
 * Holds the views of one palette row, all passed in already found. Fields that alias one view are
 * set from the same constructor argument, so code using any name reaches the same instance.
 */
package app.layout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.prinoro.caro.views.CustomEditText;

/**
 * Views of one palette row (layout color_palette); a, e and g are the names some callers use for the
 * root, the clear button and the name field.
 */
public final class ColorPaletteBinding {
    public final CardView rootView;
    public final CardView a;
    public final AppCompatImageView clearButton;
    public final AppCompatImageView e;
    public final AppCompatImageView moveDownButton;
    public final AppCompatImageView selectButton;
    public final AppCompatImageView moveUpButton;
    public final RecyclerView recyclerView;
    public final CustomEditText nameEditText;
    public final CustomEditText nameInput;
    public final CustomEditText g;

    public ColorPaletteBinding(CardView rootView, AppCompatImageView clearButton, AppCompatImageView moveDownButton,
            AppCompatImageView selectButton, AppCompatImageView moveUpButton, RecyclerView recyclerView,
            CustomEditText nameEditText) {
        this.rootView = rootView;
        this.a = rootView;
        this.clearButton = clearButton;
        this.e = clearButton;
        this.moveDownButton = moveDownButton;
        this.selectButton = selectButton;
        this.moveUpButton = moveUpButton;
        this.recyclerView = recyclerView;
        this.nameEditText = nameEditText;
        this.nameInput = nameEditText;
        this.g = nameEditText;
    }

    /**
     * Returns the card, which is the same object as a.
     */
    public CardView getRoot() {
        return rootView;
    }
}
