package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;

/**
 * Fields use the general types View, ImageView and ViewGroup, so either constructor's concrete
 * views fit them.
 */
public final class ItemCardBinding {
  public final ConstraintLayout rootLayout;

  public final View cardView;

  public final ImageView thumbnailImage;

  public final ViewGroup containerGroup;

  public final View infoCardView;

  // Binds a layout whose children are images and a text view instead of cards.
  public ItemCardBinding(ConstraintLayout rootView, AppCompatImageView cardView,
      AppCompatImageView thumbnailImage, ConstraintLayout containerGroup,
      AppCompatTextView infoCardView) {
    this.rootLayout = rootView;
    this.cardView = cardView;
    this.thumbnailImage = thumbnailImage;
    this.containerGroup = containerGroup;
    this.infoCardView = infoCardView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes get no LayoutParams until it is
   * added to one. Every id checked below must exist in the layout, including those whose views are
   * thrown away.
   */
  public static ItemCardBinding inflate(LayoutInflater inflater) {
    View view = inflater.inflate(2131558546, null, false);
    // Always holds the id of the lookup in progress. When the chain stops, the exception names the
    // first missing view.
    int id = 2131362043;
    CardView containerGroup = (CardView) ViewFinder.findChildViewById(2131362043, view);
    if (containerGroup != null) {
      id = 2131362052;
      CardView cardView = (CardView) ViewFinder.findChildViewById(2131362052, view);
      if (cardView != null) {
        id = 2131362054;
        // Checked for presence only; the view found here isn't kept.
        if ((CardView) ViewFinder.findChildViewById(2131362054, view) != null) {
          id = 2131362332;
          if ((ImageView) ViewFinder.findChildViewById(2131362332, view) != null) {
            id = 2131362334;
            if ((ImageView) ViewFinder.findChildViewById(2131362334, view) != null) {
              id = 2131362411;
              ImageView thumbnailImage = (ImageView) ViewFinder.findChildViewById(2131362411, view);
              if (thumbnailImage != null) {
                id = 2131362422;
                ImageView infoCardView = (ImageView) ViewFinder.findChildViewById(2131362422, view);
                if (infoCardView != null) {
                  id = 2131363031;
                  if ((TextView) ViewFinder.findChildViewById(2131363031, view) != null) {
                    id = 2131363032;
                    if ((TextView) ViewFinder.findChildViewById(2131363032, view) != null) {
                      id = 2131363035;
                      if ((AppCompatTextView) ViewFinder.findChildViewById(2131363035, view) != null) {
                        // These argument types match only the second constructor, CardView and
                        // ImageView. The first constructor expects AppCompat types.
                        return new ItemCardBinding((ConstraintLayout) view, containerGroup, cardView,
                            thumbnailImage, infoCardView);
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
    // Any missing view aborts inflation with this exception rather than returning a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public ItemCardBinding(ConstraintLayout rootView, CardView containerGroup,
      CardView cardView, ImageView thumbnailImage,
      ImageView infoCardView) {
    this.rootLayout = rootView;
    this.containerGroup = containerGroup;
    this.cardView = cardView;
    this.thumbnailImage = thumbnailImage;
    this.infoCardView = infoCardView;
  }

}
