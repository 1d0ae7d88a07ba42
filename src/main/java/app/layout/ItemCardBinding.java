/*
 * Binds the dialog_save_options layout. inflate checks, one id at a time, that a fixed set of
 * cards, images and text views exists, then keeps the root and four of them in fields. The first
 * missing id ends the chain and raises a NullPointerException naming that id. Two constructors
 * fill the same fields from different view classes, which is why the fields use broad types.
 */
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

import com.prinoro.caro.R;
import views.ViewFinder;

public final class ItemCardBinding {
  public final ConstraintLayout rootLayout;

  /**
   * Typed View so it can hold either the AppCompatImageView of the first constructor or the
   * CardView that inflate passes.
   */
  public final View cardView;

  public final ImageView thumbnailImage;

  /**
   * ViewGroup covers both the ConstraintLayout and the CardView that the two constructors store
   * here.
   */
  public final ViewGroup containerGroup;

  /**
   * View covers both an AppCompatTextView and an ImageView, depending on the constructor used.
   */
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

  public static ItemCardBinding inflate(LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.dialog_save_options, null, false);
    // id is set before each lookup so that, on failure, it names the view that was missing; if
    // cardOptionSecond is absent, for example, the message reports cardOptionSecond.
    int id = R.id.cardOptionFirst;
    CardView containerGroup = (CardView) ViewFinder.findChildViewById(R.id.cardOptionFirst, view);
    if (containerGroup != null) {
      id = R.id.cardOptionSecond;
      CardView cardView = (CardView) ViewFinder.findChildViewById(R.id.cardOptionSecond, view);
      if (cardView != null) {
        id = R.id.cardOptionThird;
        // Several views, this card among them, are only checked for presence and are not kept in
        // any field.
        if ((CardView) ViewFinder.findChildViewById(R.id.cardOptionThird, view) != null) {
          id = R.id.imgBackground;
          if ((ImageView) ViewFinder.findChildViewById(R.id.imgBackground, view) != null) {
            id = R.id.imgOptionSecond;
            if ((ImageView) ViewFinder.findChildViewById(R.id.imgOptionSecond, view) != null) {
              id = R.id.ivDialogClose;
              ImageView thumbnailImage = (ImageView) ViewFinder.findChildViewById(R.id.ivDialogClose, view);
              if (thumbnailImage != null) {
                id = R.id.ivNewBadge;
                ImageView infoCardView = (ImageView) ViewFinder.findChildViewById(R.id.ivNewBadge, view);
                if (infoCardView != null) {
                  id = R.id.tvOptionFirst;
                  if ((TextView) ViewFinder.findChildViewById(R.id.tvOptionFirst, view) != null) {
                    id = R.id.tvOptionSecond;
                    if ((TextView) ViewFinder.findChildViewById(R.id.tvOptionSecond, view) != null) {
                      id = R.id.tvOptionThird;
                      if ((AppCompatTextView) ViewFinder.findChildViewById(R.id.tvOptionThird, view) != null) {
                        // The argument types CardView, CardView, ImageView, ImageView select the
                        // second constructor, so containerGroup gets cardOptionFirst, cardView
                        // gets cardOptionSecond, thumbnailImage gets ivDialogClose and
                        // infoCardView gets ivNewBadge.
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
    // Reached only when a lookup returned null; getResourceName turns the recorded id into its
    // full resource name for the message.
    String resourceName = view.getResources().getResourceName(id);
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
