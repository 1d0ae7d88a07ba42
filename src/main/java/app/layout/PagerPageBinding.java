package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;
import views.ViewFinder;

public final class PagerPageBinding {
  public final ConstraintLayout rootLayout;

  public final ConstraintLayout controlsLayout;

  public final ScrollingPagerIndicator pageIndicator;

  public final View dividerView;

  public final ImageView leftImage;

  public final TextView titleText;

  public final ViewPager viewPager;

  public final ImageView prevImage;

  public final ImageView nextImage;

  public PagerPageBinding(ConstraintLayout rootView, View dividerView,
      ImageView leftImage, ScrollingPagerIndicator pageIndicator,
      ImageView prevImage, ImageView nextImage,
      ConstraintLayout controlsLayout, TextView titleText,
      ViewPager viewPager) {
    this.rootLayout = rootView;
    this.dividerView = dividerView;
    this.leftImage = leftImage;
    this.pageIndicator = pageIndicator;
    this.prevImage = prevImage;
    this.nextImage = nextImage;
    this.controlsLayout = controlsLayout;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  /**
   * Inflates against group so the root gets LayoutParams, but doesn't attach it. Adding it to the
   * parent is left to the caller. All the ids below must be present, and the first one not found
   * ends the search.
   */
  public static PagerPageBinding inflate(LayoutInflater inflater, ViewGroup group) {
    View view = inflater.inflate(2131558577, group, false);
    // Tracks the id currently being looked up, so the error reports the first view not found.
    int id = 2131362014;
    // Not cast, so this view may be of any View type.
    View dividerView = ViewFinder.findChildViewById(2131362014, view);
    if (dividerView != null) {
      id = 2131362436;
      ImageView leftImage = (ImageView) ViewFinder.findChildViewById(2131362436, view);
      if (leftImage != null) {
        id = 2131362440;
        ScrollingPagerIndicator pageIndicator =
            (ScrollingPagerIndicator) ViewFinder.findChildViewById(2131362440, view);
        if (pageIndicator != null) {
          id = 2131362475;
          ImageView prevImage = (ImageView) ViewFinder.findChildViewById(2131362475, view);
          if (prevImage != null) {
            id = 2131362476;
            ImageView nextImage = (ImageView) ViewFinder.findChildViewById(2131362476, view);
            if (nextImage != null) {
              id = 2131362529;
              // This view and the next one are required to exist but aren't stored.
              if ((ConstraintLayout) ViewFinder.findChildViewById(2131362529, view) != null) {
                id = 2131362532;
                if ((ConstraintLayout) ViewFinder.findChildViewById(2131362532, view) != null) {
                  id = 2131362629;
                  ConstraintLayout controlsLayout =
                      (ConstraintLayout) ViewFinder.findChildViewById(2131362629, view);
                  if (controlsLayout != null) {
                    id = 2131363160;
                    TextView titleText = (TextView) ViewFinder.findChildViewById(2131363160, view);
                    if (titleText != null) {
                      id = 2131363250;
                      ViewPager viewPager = (ViewPager) ViewFinder.findChildViewById(2131363250, view);
                      if (viewPager != null) {
                        // The root is cast to ConstraintLayout, so a different root type throws
                        // ClassCastException. The argument order follows the constructor's
                        // parameters, not the field declarations.
                        return new PagerPageBinding((ConstraintLayout) view, dividerView, leftImage,
                            pageIndicator, prevImage, nextImage, controlsLayout, titleText, viewPager);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

}
