/*
 * Fast-scroll popup state for a FastScrollRecyclerView: it holds the paints, geometry buffers,
 * label text and a fade alpha, and asks the view to redraw whenever something that affects drawing
 * changes. animateVisibility fades the alpha through an ObjectAnimator, which drives setAlpha, and
 * each step invalidates the view's region. shouldShow is the check for whether anything should be
 * drawn at all.
 */
package com.dravorio.maker.instagram.post.gallery.utils.scroll;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

public final class FastScrollPopup {
    public final Resources resources;
    public final FastScrollRecyclerView recyclerView;
    public final Path path = new Path();
    public final RectF rectF = new RectF();
    public int color = Color.BLACK;
    public final Rect backgroundRect = new Rect();
    public final Rect measureRect = new Rect();
    public final Rect dirtyRect;
    public final Rect textRect;
    public float alpha = 1f;
    public int popupSize;
    public int popupRadius;
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Nullable
    public String text;
    public int offset;
    public boolean visible;
    public ObjectAnimator alphaAnimator;

    /**
     * resources and recyclerView are assigned before setTextSize is called, because setTextSize
     * invalidates through recyclerView and would hit a null field if they were set later. The
     * popup size is 88dp in pixels, so at density 2.0 it is 176px with a 88px radius.
     */
    public FastScrollPopup(Resources mRes, FastScrollRecyclerView mRecyclerView) {
        dirtyRect = new Rect();
        textRect = new Rect();

        resources = mRes;
        recyclerView = mRecyclerView;
        textPaint.setAlpha(0);
        setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 44, mRes.getDisplayMetrics()));
        popupSize = (int) (mRes.getDisplayMetrics().density * 88.0F);
        popupRadius = popupSize / 2;
        mRecyclerView.invalidate(dirtyRect);
    }

    /**
     * A call with the current state returns at once, so repeated calls do not restart the fade. A
     * running animator is cancelled first so that two fades do not fight over alpha.
     */
    public final void animateVisibility(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            if (alphaAnimator != null) {
                alphaAnimator.cancel();
            }

            // Only the end value is given, so the animator starts from whatever getAlpha returns
            // now. It reaches setAlpha by reflection through the "alpha" property name, which is
            // why the accessors carry @Keep.
            alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{visible ? 1.0F : 0.0F});
            alphaAnimator.setDuration(visible ? 200L : 150L);
            alphaAnimator.start();
        }

    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null label also hides the popup.
     */
    public final boolean shouldShow() {
        return alpha > 0.0F && !TextUtils.isEmpty(text);
    }

    public final void setTextSize(int px) {
        textPaint.setTextSize((float) px);
        recyclerView.invalidate(dirtyRect);
    }

    @Keep
    public final float getAlpha() {
        return alpha;
    }

    @Keep
    public final void setAlpha(float value) {
        alpha = value;
        recyclerView.invalidate(dirtyRect);
    }
}
