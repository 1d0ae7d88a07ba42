package com.dravorio.maker.instagram.post.gallery.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Height follows the width measure spec, so any height from the parent or layout XML is ignored
 * and the view stays square.
 */
public final class SquareLayout extends FrameLayout {

    public SquareLayout(final Context context,final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The width spec is used for both dimensions to keep the layout square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
