/*
 * Holds three untyped references, and each constructor orders its parameters differently, so
 * readers must cast fields according to the constructor used.
 */
package app.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TripleBinding {

    public final Object first;

    public final Object second;

    public final Object third;

    /**
     * Here first is the root layout, and second and third follow argument order.
     */
    public TripleBinding(
        final ConstraintLayout rootView, final View secondView,
        final View thirdView) {
        this.first = rootView;
        this.second = secondView;
        this.third = thirdView;
    }

    /**
     * layout is not stored; the last parameter becomes first.
     */
    public TripleBinding(final ConstraintLayout layout, final View secondView,
                         final ViewGroup group, final View firstView) {
        this.second = secondView;
        this.third = group;
        this.first = firstView;
    }

    /**
     * Arguments arrive as second, third, first, not in field order.
     */
    public TripleBinding(final Object second, final Object third,
                         final Object first) {
        this.second = second;
        this.third = third;
        this.first = first;
    }

}
