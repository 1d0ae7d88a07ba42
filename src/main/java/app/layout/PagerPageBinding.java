/*
 * Binds the item_template_pager layout. inflate builds it against a parent, then checks in a fixed
 * order that each required child id exists, keeping eight children and the root in final fields.
 * The first missing id stops the chain and produces a NullPointerException that names it.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.prinoro.caro.R;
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

  /**
   * Parameter order differs from field declaration order; inflate passes views in this parameter
   * order, and the three ImageView parameters can be swapped without a compile error.
   */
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
   * The parent supplies layout params for the root but, with attachToRoot false, the view is not
   * added to it; the caller adds it.
   */
  public static PagerPageBinding inflate(LayoutInflater inflater, ViewGroup group) {
    View view = inflater.inflate(R.layout.item_template_pager, group, false);
    // id follows the lookup in progress, so the failure message names the child that was missing.
    int id = R.id.dividerView;
    View dividerView = ViewFinder.findChildViewById(R.id.dividerView, view);
    if (dividerView != null) {
      id = R.id.ivTemplateMore;
      // leftImage, prevImage and nextImage are bound from ivTemplateMore, ivTemplateLock and
      // ivTemplateFavorite respectively.
      ImageView leftImage = (ImageView) ViewFinder.findChildViewById(R.id.ivTemplateMore, view);
      if (leftImage != null) {
        id = R.id.pageIndicator;
        ScrollingPagerIndicator pageIndicator =
            (ScrollingPagerIndicator) ViewFinder.findChildViewById(R.id.pageIndicator, view);
        if (pageIndicator != null) {
          id = R.id.ivTemplateLock;
          ImageView prevImage = (ImageView) ViewFinder.findChildViewById(R.id.ivTemplateLock, view);
          if (prevImage != null) {
            id = R.id.ivTemplateFavorite;
            ImageView nextImage = (ImageView) ViewFinder.findChildViewById(R.id.ivTemplateFavorite, view);
            if (nextImage != null) {
              id = R.id.layoutPager;
              // layoutPager and layoutTemplate must be present but are not kept in any field.
              if ((ConstraintLayout) ViewFinder.findChildViewById(R.id.layoutPager, view) != null) {
                id = R.id.layoutTemplate;
                if ((ConstraintLayout) ViewFinder.findChildViewById(R.id.layoutTemplate, view) != null) {
                  id = R.id.controlsLayout;
                  ConstraintLayout controlsLayout =
                      (ConstraintLayout) ViewFinder.findChildViewById(R.id.controlsLayout, view);
                  if (controlsLayout != null) {
                    id = R.id.tvTemplateTitle;
                    TextView titleText = (TextView) ViewFinder.findChildViewById(R.id.tvTemplateTitle, view);
                    if (titleText != null) {
                      id = R.id.viewPager;
                      ViewPager viewPager = (ViewPager) ViewFinder.findChildViewById(R.id.viewPager, view);
                      if (viewPager != null) {
                        // The root is cast to ConstraintLayout; a different root class throws
                        // ClassCastException rather than the missing-view error.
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
    // Reached only when a lookup returned null; getResourceName turns the recorded id into its
    // full resource name for the message.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

}
