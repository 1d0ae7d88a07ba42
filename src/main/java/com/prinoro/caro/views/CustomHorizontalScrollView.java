/*
 * Hands touches to HorizontalScrollView only while enableScrolling is true and maskScrolling is
 * false. Otherwise it neither intercepts nor handles them, so they go on to the children.
 */
package com.prinoro.caro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/** The scroll view of the canvas frames; scrolling stops while a layer is being edited. */
public class CustomHorizontalScrollView extends HorizontalScrollView {
    private boolean enableScrolling = true, maskScrolling;

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScrolling(boolean enable) { enableScrolling = enable; }
    public boolean isEnableScrolling() { return enableScrolling; }
    public void setMaskScrolling(boolean mask) { maskScrolling = mask; }
    public boolean isMaskScrolling() { return maskScrolling; }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Either flag alone blocks scrolling: enableScrolling true with maskScrolling true still
        // stops it. Because of the short-circuit, super is not called at all while scrolling is
        // blocked.
        return enableScrolling && !maskScrolling && super.onInterceptTouchEvent(ev);
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        return enableScrolling && !maskScrolling && super.onTouchEvent(ev);
    }
}
