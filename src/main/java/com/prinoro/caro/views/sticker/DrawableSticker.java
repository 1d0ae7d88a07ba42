package com.prinoro.caro.views.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** An image layer (sticker, logo, photo or text rendered to an image) of the editor canvas. */
public class DrawableSticker extends Sticker {
    private Drawable drawable;
    private final Rect bounds;
    private boolean dirty;
    private boolean controlsVisible = true;
    public String name = "";
    public String fontName = "";
    public String editedPath = "";
    public String sourcePath = "";
    public String tintColorName = "";
    public int tintColor;
    public float tintAlpha = 1f;
    public int category;
    public int subCategory;
    public int altCategory;
    public int flipHorizontal;
    public int flipVertical;
    public int textGravityIndex;
    public Object tag;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        bounds = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /** A new image for the layer (a cropped one); refresh() takes its size, the matrix stays. */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override public int getWidth() {
        return bounds.width();
    }

    @Override public int getHeight() {
        return bounds.height();
    }

    public float width() {
        return getWidth();
    }

    public float height() {
        return getHeight();
    }

    /** Shown width in pixels. */
    public int getSize() {
        return Math.round(getMappedBounds().width());
    }

    /** The layer's placing matrix, under the name the placing steps (StickerResizeTask) use. */
    public Matrix getImageMatrix() {
        return matrix;
    }

    public void applyMatrix(Matrix m) {
        matrix.postConcat(m);
    }

    public void updateBounds() {
        bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
    }

    public void applyTint() {
        if (tintColor == 0) drawable.clearColorFilter();
        else drawable.setColorFilter(Color.argb(Math.round(tintAlpha * 255), Color.red(tintColor), Color.green(tintColor),
                Color.blue(tintColor)), PorterDuff.Mode.SRC_ATOP);
    }

    public void refresh() {
        updateBounds();
        applyTint();
        dirty = true;
    }

    @Override public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipHorizontal == 1 || flipVertical == 1) {
            canvas.scale(flipHorizontal == 1 ? -1 : 1, flipVertical == 1 ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
        }
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        canvas.restore();
    }
}
