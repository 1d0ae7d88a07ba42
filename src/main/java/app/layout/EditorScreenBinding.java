/*
 * Gives typed, direct references to the views of the activity_workspace layout, so callers reach
 * them without repeating lookups. inflate builds the view tree from that layout and passes its
 * root to bind. bind looks up each child by resource id, casts it to the expected class and hands
 * them all, in one fixed order, to the constructor, which stores each in a final field. When built
 * by bind, each non-null field points into the tree rooted at mainLayout. Nothing checks that a
 * lookup found a view, so an id absent from the layout leaves its field null.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prinoro.caro.R;
import com.prinoro.caro.colorpicker.hsl.HSLColorPickerSeekBar;
import com.prinoro.caro.gridline.BgView;
import com.prinoro.caro.gridline.OverlayView;
import com.prinoro.caro.pickerview.ColorPickerView;
import com.prinoro.caro.views.BGImageView;
import com.prinoro.caro.views.CustomEditText;
import com.prinoro.caro.views.CustomHorizontalScrollView;
import com.prinoro.caro.views.CustomSeekBar;
import com.prinoro.caro.views.HorizontalDashView;
import com.prinoro.caro.views.VerticalDashView;
import com.prinoro.caro.views.sticker.TextStickerView;

/**
 * An instance is fixed once constructed: the class is final and every field is final, so a binding
 * keeps pointing to the same view objects for its whole lifetime, while the views themselves stay
 * mutable.
 */
public final class EditorScreenBinding {
  /**
   * The root of the tree, which is not found by id. bind receives it as rootView and casts it to
   * ConstraintLayout, so a layout whose root is another class fails with ClassCastException before
   * any child lookup runs.
   */
  public final ConstraintLayout mainLayout;

  /**
   * Declared as the custom BgView, so the view under id bgView must be that class or a subclass;
   * otherwise the cast in bind throws ClassCastException.
   */
  public final BgView bgView;

  public final RelativeLayout topRelativeLayout;

  public final CardView cardView;

  public final ConstraintLayout bottomLayout;

  /**
   * Like every custom-typed field, this one ties the XML element under the matching id to one
   * class; changing that element's class in the layout means changing the field type and the cast
   * in bind as well.
   */
  public final ColorPickerView colorPickerView;

  public final CustomEditText editText;

  public final RelativeLayout bottomRelativeLayout;

  /**
   * The FrameLayout fields from here through textFrame are each bound from the id of the same
   * name; a FrameLayout subclass in the layout also passes the cast.
   */
  public final FrameLayout colorFrame;

  public final FrameLayout shadowFrame;

  public final FrameLayout stickerFrame;

  public final FrameLayout borderFrame;

  public final FrameLayout cropFrame;

  public final FrameLayout filterFrame;

  public final FrameLayout textFrame;

  /**
   * Typed as the custom scroll view rather than a platform class, so callers can use its own
   * methods without casting, at the cost of requiring that class or a subclass under this id.
   */
  public final CustomHorizontalScrollView horizontalScrollView;

  public final RelativeLayout toolRelativeLayout;

  /**
   * The image fields in this run use AppCompatImageView, a narrower type than the plain ImageView
   * of lockImage, checkImage and infoImage; it is the class of the inflated object that has to
   * satisfy the cast.
   */
  public final AppCompatImageView undoImage;

  public final AppCompatImageView redoImage;

  public final AppCompatImageView saveImage;

  public final AppCompatImageView closeImage;

  public final AppCompatImageView previewImage;

  public final BGImageView backgroundImage;

  public final ConstraintLayout optionsLayout;

  public final ConstraintLayout tabsLayout;

  public final AppCompatImageView shareImage;

  public final AppCompatImageView rotateImage;

  public final AppCompatImageView flipImage;

  /**
   * The plain ImageView type accepts any image view class under this id, AppCompatImageView
   * included.
   */
  public final ImageView lockImage;

  public final AppCompatImageView deleteImage;

  public final ImageView checkImage;

  public final ImageView infoImage;

  public final RelativeLayout actionRelativeLayout;

  /**
   * Many fields from here on share the ConstraintLayout type, so the compiler cannot catch two of
   * them being swapped in the constructor or in bind; only the position of each argument ties a
   * field to its id.
   */
  public final ConstraintLayout colorTabLayout;

  public final ConstraintLayout gradientTabLayout;

  public final ConstraintLayout textTabLayout;

  public final ConstraintLayout fontTabLayout;

  public final LinearLayout alignLinearLayout;

  public final ConstraintLayout spacingTabLayout;

  public final ConstraintLayout shadowTabLayout;

  public final LinearLayout sliderLinearLayout;

  public final LinearLayout sliderGroupLayout;

  public final ConstraintLayout strokeTabLayout;

  public final ConstraintLayout subtitleLayout;

  public final AppCompatImageView resetImage;

  public final ConstraintLayout lineTabLayout;

  public final ConstraintLayout cornerTabLayout;

  public final ConstraintLayout glowTabLayout;

  public final ConstraintLayout blurTabLayout;

  public final FrameLayout contentFrame;

  public final ConstraintLayout alignPanelLayout;

  public final ConstraintLayout effectPanelLayout;

  public final ConstraintLayout layerPanelLayout;

  public final ConstraintLayout maskPanelLayout;

  public final ConstraintLayout patternPanelLayout;

  public final RelativeLayout previewRelativeLayout;

  public final ConstraintLayout stickerPanelLayout;

  public final ConstraintLayout fillPanelLayout;

  public final ConstraintLayout outlinePanelLayout;

  public final ConstraintLayout textureTabLayout;

  public final ConstraintLayout emojiPanelLayout;

  public final ConstraintLayout framePanelLayout;

  public final ConstraintLayout sizePanelLayout;

  public final ConstraintLayout rotatePanelLayout;

  public final ConstraintLayout flipPanelLayout;

  public final ConstraintLayout spacePanelLayout;

  public final ConstraintLayout boundsPanelLayout;

  public final ConstraintLayout widthPanelLayout;

  public final LinearLayout toolbarLinearLayout;

  public final ConstraintLayout bottomPanelLayout;

  public final RelativeLayout overlayRelativeLayout;

  /**
   * Holds the OverlayView found under id overlayView, separate from overlayRelativeLayout declared
   * just above it.
   */
  public final OverlayView overlayView;

  /**
   * This class only stores RecyclerView references; it sets no adapter or layout manager on this
   * one or on any of the list views that follow.
   */
  public final RecyclerView toolsRecyclerView;

  public final RecyclerView fontRecyclerView;

  public final RecyclerView colorRecyclerView;

  public final RecyclerView stickerRecyclerView;

  public final RecyclerView filterRecyclerView;

  public final RecyclerView frameRecyclerView;

  public final RecyclerView textureRecyclerView;

  public final RecyclerView gradientRecyclerView;

  public final RecyclerView borderRecyclerView;

  public final RecyclerView effectRecyclerView;

  public final AppCompatImageView doneImage;

  public final RecyclerView emojiRecyclerView;

  /**
   * CustomSeekBar is the slider class for opacity, lightness, blur and spacing; each comes from
   * the id of the same name and needs that class, or a subclass, in the layout.
   */
  public final CustomSeekBar opacitySeekBar;

  /**
   * Hue and saturation are the only fields typed HSLColorPickerSeekBar, so the element under each
   * of these two ids has to be that class rather than the CustomSeekBar used around them.
   */
  public final HSLColorPickerSeekBar hueSeekBar;

  public final HSLColorPickerSeekBar saturationSeekBar;

  public final CustomSeekBar lightnessSeekBar;

  public final CustomSeekBar blurSeekBar;

  public final CustomSeekBar spacingSeekBar;

  /**
   * This is the only slider typed AppCompatSeekBar, so moving it to one of the other slider
   * classes in the layout means changing this field type too.
   */
  public final AppCompatSeekBar sizeSeekBar;

  public final RelativeLayout textRelativeLayout;

  public final TextStickerView textStickerView;

  public final RelativeLayout stickerRelativeLayout;

  /**
   * The text fields are AppCompatTextView; a view under these ids that is not an instance of that
   * class fails the cast in bind.
   */
  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView valueText;

  public final AppCompatTextView labelText;

  public final AppCompatTextView hintText;

  /**
   * This is the androidx Toolbar, not android.widget.Toolbar, so the layout has to use the
   * androidx class under id toolbar or bind throws ClassCastException.
   */
  public final Toolbar toolbar;

  public final HorizontalDashView horizontalDashView;

  public final VerticalDashView verticalDashView;

  /**
   * The plain View fields need no particular class; bind's cast to View cannot fail, so any
   * element carrying the id is accepted.
   */
  public final View dividerView;

  public final View separatorView;

  public final View guideView;

  public final View shadowView;

  public final View highlightView;

  public final View accentView;
  /**
   * Fields from here to the end of the list are bound the same way as those above, each from the
   * id of the same name, and their order is repeated both in the constructor's parameters and in
   * bind's arguments.
   */
  public final RelativeLayout brushRelativeLayout;
  public final AppCompatImageView closeButton;
  public final ConstraintLayout colorLayout;
  public final ConstraintLayout colorPickerLayout;
  public final RecyclerView colorPickerRecyclerView;
  public final ConstraintLayout colorTypeLayout;
  public final RecyclerView colorTypeRecyclerView;
  public final RecyclerView fontsRecyclerView;
  public final ConstraintLayout gradientLayout;
  public final FrameLayout gridFrame;
  public final RecyclerView itemRecyclerView;
  public final ConstraintLayout paletteLayout;
  public final RecyclerView paletteRecyclerView;
  public final RecyclerView panelRecyclerView;
  public final ConstraintLayout patternLayout;
  public final ConstraintLayout popupLayout;
  /**
   * A plain View, so whatever element holds id selectionOverlay is accepted without a type check.
   */
  public final View selectionOverlay;
  public final TextStickerView stickerView;
  public final ConstraintLayout subPanelLayout;
  public final ConstraintLayout textureLayout;
  public final ConstraintLayout tintLayout;
  public final RecyclerView strokeColorRecyclerView;

  /**
   * Stores each argument in the field of the same name, except rootView, which becomes mainLayout.
   * Parameters are positional and many share a type, so reordering them without reordering bind's
   * arguments still compiles but attaches the wrong view to a field. Any argument may be null;
   * nothing here checks.
   */
  public EditorScreenBinding(ConstraintLayout rootView, BgView bgView,
      RelativeLayout topRelativeLayout, CardView cardView, ConstraintLayout bottomLayout,
      ColorPickerView colorPickerView, CustomEditText editText,
      RelativeLayout bottomRelativeLayout, FrameLayout colorFrame, FrameLayout shadowFrame,
      FrameLayout stickerFrame, FrameLayout borderFrame, FrameLayout cropFrame,
      FrameLayout filterFrame, FrameLayout textFrame,
      CustomHorizontalScrollView horizontalScrollView, RelativeLayout toolRelativeLayout,
      AppCompatImageView undoImage, AppCompatImageView redoImage,
      AppCompatImageView saveImage, AppCompatImageView closeImage,
      AppCompatImageView previewImage, BGImageView backgroundImage,
      ConstraintLayout optionsLayout, ConstraintLayout tabsLayout,
      AppCompatImageView shareImage, AppCompatImageView rotateImage,
      AppCompatImageView flipImage, ImageView lockImage,
      AppCompatImageView deleteImage, ImageView checkImage,
      ImageView infoImage, RelativeLayout actionRelativeLayout,
      ConstraintLayout colorTabLayout, ConstraintLayout gradientTabLayout,
      ConstraintLayout textTabLayout, ConstraintLayout fontTabLayout,
      LinearLayout alignLinearLayout, ConstraintLayout spacingTabLayout,
      ConstraintLayout shadowTabLayout, LinearLayout sliderLinearLayout,
      LinearLayout sliderGroupLayout, ConstraintLayout strokeTabLayout,
      ConstraintLayout subtitleLayout, AppCompatImageView resetImage,
      ConstraintLayout lineTabLayout, ConstraintLayout cornerTabLayout,
      ConstraintLayout glowTabLayout, ConstraintLayout blurTabLayout,
      FrameLayout contentFrame, ConstraintLayout alignPanelLayout,
      ConstraintLayout effectPanelLayout, ConstraintLayout layerPanelLayout,
      ConstraintLayout maskPanelLayout, ConstraintLayout patternPanelLayout,
      RelativeLayout previewRelativeLayout, ConstraintLayout stickerPanelLayout,
      ConstraintLayout fillPanelLayout, ConstraintLayout outlinePanelLayout,
      ConstraintLayout textureTabLayout, ConstraintLayout emojiPanelLayout,
      ConstraintLayout framePanelLayout, ConstraintLayout sizePanelLayout,
      ConstraintLayout rotatePanelLayout, ConstraintLayout flipPanelLayout,
      ConstraintLayout spacePanelLayout, ConstraintLayout boundsPanelLayout,
      ConstraintLayout widthPanelLayout, LinearLayout toolbarLinearLayout,
      ConstraintLayout bottomPanelLayout, RelativeLayout overlayRelativeLayout,
      OverlayView overlayView, RecyclerView toolsRecyclerView,
      RecyclerView fontRecyclerView, RecyclerView colorRecyclerView,
      RecyclerView stickerRecyclerView, RecyclerView filterRecyclerView,
      RecyclerView frameRecyclerView, RecyclerView textureRecyclerView,
      RecyclerView gradientRecyclerView, RecyclerView borderRecyclerView,
      RecyclerView effectRecyclerView, AppCompatImageView doneImage,
      RecyclerView emojiRecyclerView, CustomSeekBar opacitySeekBar,
      HSLColorPickerSeekBar hueSeekBar, HSLColorPickerSeekBar saturationSeekBar,
      CustomSeekBar lightnessSeekBar, CustomSeekBar blurSeekBar,
      CustomSeekBar spacingSeekBar, AppCompatSeekBar sizeSeekBar,
      RelativeLayout textRelativeLayout, TextStickerView textStickerView,
      RelativeLayout stickerRelativeLayout, AppCompatTextView titleText,
      AppCompatTextView subtitleText, AppCompatTextView valueText,
      AppCompatTextView labelText, AppCompatTextView hintText, Toolbar toolbar,
      HorizontalDashView horizontalDashView, VerticalDashView verticalDashView,
      View dividerView, View separatorView, View guideView, View shadowView,
      View highlightView, View accentView, RelativeLayout brushRelativeLayout, AppCompatImageView closeButton, ConstraintLayout colorLayout, ConstraintLayout colorPickerLayout, RecyclerView colorPickerRecyclerView, ConstraintLayout colorTypeLayout, RecyclerView colorTypeRecyclerView, RecyclerView fontsRecyclerView, ConstraintLayout gradientLayout, FrameLayout gridFrame, RecyclerView itemRecyclerView, ConstraintLayout paletteLayout, RecyclerView paletteRecyclerView, RecyclerView panelRecyclerView, ConstraintLayout patternLayout, ConstraintLayout popupLayout, View selectionOverlay, TextStickerView stickerView, ConstraintLayout subPanelLayout, ConstraintLayout textureLayout, ConstraintLayout tintLayout, RecyclerView strokeColorRecyclerView) {
    // The root is kept under a different name than its parameter; it is the same object bind
    // received, so mainLayout is identical to the view passed to bind.
    this.mainLayout = rootView;
    this.bgView = bgView;
    this.topRelativeLayout = topRelativeLayout;
    this.cardView = cardView;
    this.bottomLayout = bottomLayout;
    this.colorPickerView = colorPickerView;
    this.editText = editText;
    this.bottomRelativeLayout = bottomRelativeLayout;
    this.colorFrame = colorFrame;
    this.shadowFrame = shadowFrame;
    this.stickerFrame = stickerFrame;
    this.borderFrame = borderFrame;
    this.cropFrame = cropFrame;
    this.filterFrame = filterFrame;
    this.textFrame = textFrame;
    this.horizontalScrollView = horizontalScrollView;
    this.toolRelativeLayout = toolRelativeLayout;
    this.undoImage = undoImage;
    this.redoImage = redoImage;
    this.saveImage = saveImage;
    this.closeImage = closeImage;
    this.previewImage = previewImage;
    this.backgroundImage = backgroundImage;
    this.optionsLayout = optionsLayout;
    this.tabsLayout = tabsLayout;
    this.shareImage = shareImage;
    this.rotateImage = rotateImage;
    this.flipImage = flipImage;
    this.lockImage = lockImage;
    this.deleteImage = deleteImage;
    this.checkImage = checkImage;
    this.infoImage = infoImage;
    this.actionRelativeLayout = actionRelativeLayout;
    this.colorTabLayout = colorTabLayout;
    this.gradientTabLayout = gradientTabLayout;
    this.textTabLayout = textTabLayout;
    this.fontTabLayout = fontTabLayout;
    this.alignLinearLayout = alignLinearLayout;
    this.spacingTabLayout = spacingTabLayout;
    this.shadowTabLayout = shadowTabLayout;
    this.sliderLinearLayout = sliderLinearLayout;
    this.sliderGroupLayout = sliderGroupLayout;
    this.strokeTabLayout = strokeTabLayout;
    this.subtitleLayout = subtitleLayout;
    this.resetImage = resetImage;
    this.lineTabLayout = lineTabLayout;
    this.cornerTabLayout = cornerTabLayout;
    this.glowTabLayout = glowTabLayout;
    this.blurTabLayout = blurTabLayout;
    this.contentFrame = contentFrame;
    this.alignPanelLayout = alignPanelLayout;
    this.effectPanelLayout = effectPanelLayout;
    this.layerPanelLayout = layerPanelLayout;
    this.maskPanelLayout = maskPanelLayout;
    this.patternPanelLayout = patternPanelLayout;
    this.previewRelativeLayout = previewRelativeLayout;
    this.stickerPanelLayout = stickerPanelLayout;
    this.fillPanelLayout = fillPanelLayout;
    this.outlinePanelLayout = outlinePanelLayout;
    this.textureTabLayout = textureTabLayout;
    this.emojiPanelLayout = emojiPanelLayout;
    this.framePanelLayout = framePanelLayout;
    this.sizePanelLayout = sizePanelLayout;
    this.rotatePanelLayout = rotatePanelLayout;
    this.flipPanelLayout = flipPanelLayout;
    this.spacePanelLayout = spacePanelLayout;
    this.boundsPanelLayout = boundsPanelLayout;
    this.widthPanelLayout = widthPanelLayout;
    this.toolbarLinearLayout = toolbarLinearLayout;
    this.bottomPanelLayout = bottomPanelLayout;
    this.overlayRelativeLayout = overlayRelativeLayout;
    this.overlayView = overlayView;
    this.toolsRecyclerView = toolsRecyclerView;
    this.fontRecyclerView = fontRecyclerView;
    this.colorRecyclerView = colorRecyclerView;
    this.stickerRecyclerView = stickerRecyclerView;
    this.filterRecyclerView = filterRecyclerView;
    this.frameRecyclerView = frameRecyclerView;
    this.textureRecyclerView = textureRecyclerView;
    this.gradientRecyclerView = gradientRecyclerView;
    this.borderRecyclerView = borderRecyclerView;
    this.effectRecyclerView = effectRecyclerView;
    this.doneImage = doneImage;
    this.emojiRecyclerView = emojiRecyclerView;
    this.opacitySeekBar = opacitySeekBar;
    this.hueSeekBar = hueSeekBar;
    this.saturationSeekBar = saturationSeekBar;
    this.lightnessSeekBar = lightnessSeekBar;
    this.blurSeekBar = blurSeekBar;
    this.spacingSeekBar = spacingSeekBar;
    this.sizeSeekBar = sizeSeekBar;
    this.textRelativeLayout = textRelativeLayout;
    this.textStickerView = textStickerView;
    this.stickerRelativeLayout = stickerRelativeLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.labelText = labelText;
    this.hintText = hintText;
    this.toolbar = toolbar;
    this.horizontalDashView = horizontalDashView;
    this.verticalDashView = verticalDashView;
    this.dividerView = dividerView;
    this.separatorView = separatorView;
    this.guideView = guideView;
    this.shadowView = shadowView;
    this.highlightView = highlightView;
    this.accentView = accentView;
    // Every final field must be assigned exactly once in this constructor, so adding a field means
    // adding a parameter, an assignment here and a matching lookup in bind, all at the same
    // position.
    this.brushRelativeLayout = brushRelativeLayout;
    this.closeButton = closeButton;
    this.colorLayout = colorLayout;
    this.colorPickerLayout = colorPickerLayout;
    this.colorPickerRecyclerView = colorPickerRecyclerView;
    this.colorTypeLayout = colorTypeLayout;
    this.colorTypeRecyclerView = colorTypeRecyclerView;
    this.fontsRecyclerView = fontsRecyclerView;
    this.gradientLayout = gradientLayout;
    this.gridFrame = gridFrame;
    this.itemRecyclerView = itemRecyclerView;
    this.paletteLayout = paletteLayout;
    this.paletteRecyclerView = paletteRecyclerView;
    this.panelRecyclerView = panelRecyclerView;
    this.patternLayout = patternLayout;
    this.popupLayout = popupLayout;
    this.selectionOverlay = selectionOverlay;
    this.stickerView = stickerView;
    this.subPanelLayout = subPanelLayout;
    this.textureLayout = textureLayout;
    this.tintLayout = tintLayout;
    this.strokeColorRecyclerView = strokeColorRecyclerView;
  }


  /**
   * Inflates without a parent, so the root's layout_ attributes are not turned into layout params
   * and the view is attached nowhere; the caller has to place mainLayout into a window or parent
   * itself. Each call builds a new tree and a new binding.
   */
  public static EditorScreenBinding inflate(LayoutInflater inflater) {
    // With no parent and attachToRoot false, the inflater returns the layout's own root, which is
    // what bind expects as rootView.
    return bind(inflater.inflate(R.layout.activity_workspace, null, false));
  }

  /**
   * Each findViewById walks the subtree from rootView, rootView included, and returns the first
   * view with that id in traversal order, or null when none has it. Casting null succeeds, so a
   * missing id quietly becomes a null field, while a present view of the wrong class throws
   * ClassCastException here. The lookups run once per bind, so keeping the binding avoids
   * repeating these tree walks.
   */
  public static EditorScreenBinding bind(View rootView) {
    // Java evaluates arguments left to right, so the root cast is checked first, then each lookup
    // runs in the order of the constructor's parameters.
    return new EditorScreenBinding((ConstraintLayout) rootView,
        (BgView) rootView.findViewById(R.id.bgView),
        (RelativeLayout) rootView.findViewById(R.id.topRelativeLayout),
        (CardView) rootView.findViewById(R.id.cardView),
        (ConstraintLayout) rootView.findViewById(R.id.bottomLayout),
        (ColorPickerView) rootView.findViewById(R.id.colorPickerView),
        (CustomEditText) rootView.findViewById(R.id.editText),
        (RelativeLayout) rootView.findViewById(R.id.bottomRelativeLayout),
        (FrameLayout) rootView.findViewById(R.id.colorFrame),
        (FrameLayout) rootView.findViewById(R.id.shadowFrame),
        (FrameLayout) rootView.findViewById(R.id.stickerFrame),
        (FrameLayout) rootView.findViewById(R.id.borderFrame),
        (FrameLayout) rootView.findViewById(R.id.cropFrame),
        (FrameLayout) rootView.findViewById(R.id.filterFrame),
        (FrameLayout) rootView.findViewById(R.id.textFrame),
        (CustomHorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView),
        (RelativeLayout) rootView.findViewById(R.id.toolRelativeLayout),
        (AppCompatImageView) rootView.findViewById(R.id.undoImage),
        (AppCompatImageView) rootView.findViewById(R.id.redoImage),
        (AppCompatImageView) rootView.findViewById(R.id.saveImage),
        (AppCompatImageView) rootView.findViewById(R.id.closeImage),
        (AppCompatImageView) rootView.findViewById(R.id.previewImage),
        (BGImageView) rootView.findViewById(R.id.backgroundImage),
        (ConstraintLayout) rootView.findViewById(R.id.optionsLayout),
        (ConstraintLayout) rootView.findViewById(R.id.tabsLayout),
        (AppCompatImageView) rootView.findViewById(R.id.shareImage),
        (AppCompatImageView) rootView.findViewById(R.id.rotateImage),
        (AppCompatImageView) rootView.findViewById(R.id.flipImage),
        (ImageView) rootView.findViewById(R.id.lockImage),
        (AppCompatImageView) rootView.findViewById(R.id.deleteImage),
        (ImageView) rootView.findViewById(R.id.checkImage),
        (ImageView) rootView.findViewById(R.id.infoImage),
        (RelativeLayout) rootView.findViewById(R.id.actionRelativeLayout),
        (ConstraintLayout) rootView.findViewById(R.id.colorTabLayout),
        (ConstraintLayout) rootView.findViewById(R.id.gradientTabLayout),
        (ConstraintLayout) rootView.findViewById(R.id.textTabLayout),
        (ConstraintLayout) rootView.findViewById(R.id.fontTabLayout),
        (LinearLayout) rootView.findViewById(R.id.alignLinearLayout),
        (ConstraintLayout) rootView.findViewById(R.id.spacingTabLayout),
        (ConstraintLayout) rootView.findViewById(R.id.shadowTabLayout),
        (LinearLayout) rootView.findViewById(R.id.sliderLinearLayout),
        (LinearLayout) rootView.findViewById(R.id.sliderGroupLayout),
        (ConstraintLayout) rootView.findViewById(R.id.strokeTabLayout),
        (ConstraintLayout) rootView.findViewById(R.id.subtitleLayout),
        (AppCompatImageView) rootView.findViewById(R.id.resetImage),
        (ConstraintLayout) rootView.findViewById(R.id.lineTabLayout),
        (ConstraintLayout) rootView.findViewById(R.id.cornerTabLayout),
        (ConstraintLayout) rootView.findViewById(R.id.glowTabLayout),
        (ConstraintLayout) rootView.findViewById(R.id.blurTabLayout),
        (FrameLayout) rootView.findViewById(R.id.contentFrame),
        (ConstraintLayout) rootView.findViewById(R.id.alignPanelLayout),
        (ConstraintLayout) rootView.findViewById(R.id.effectPanelLayout),
        (ConstraintLayout) rootView.findViewById(R.id.layerPanelLayout),
        (ConstraintLayout) rootView.findViewById(R.id.maskPanelLayout),
        (ConstraintLayout) rootView.findViewById(R.id.patternPanelLayout),
        (RelativeLayout) rootView.findViewById(R.id.previewRelativeLayout),
        (ConstraintLayout) rootView.findViewById(R.id.stickerPanelLayout),
        (ConstraintLayout) rootView.findViewById(R.id.fillPanelLayout),
        (ConstraintLayout) rootView.findViewById(R.id.outlinePanelLayout),
        (ConstraintLayout) rootView.findViewById(R.id.textureTabLayout),
        (ConstraintLayout) rootView.findViewById(R.id.emojiPanelLayout),
        (ConstraintLayout) rootView.findViewById(R.id.framePanelLayout),
        (ConstraintLayout) rootView.findViewById(R.id.sizePanelLayout),
        (ConstraintLayout) rootView.findViewById(R.id.rotatePanelLayout),
        (ConstraintLayout) rootView.findViewById(R.id.flipPanelLayout),
        (ConstraintLayout) rootView.findViewById(R.id.spacePanelLayout),
        (ConstraintLayout) rootView.findViewById(R.id.boundsPanelLayout),
        (ConstraintLayout) rootView.findViewById(R.id.widthPanelLayout),
        (LinearLayout) rootView.findViewById(R.id.toolbarLinearLayout),
        (ConstraintLayout) rootView.findViewById(R.id.bottomPanelLayout),
        (RelativeLayout) rootView.findViewById(R.id.overlayRelativeLayout),
        (OverlayView) rootView.findViewById(R.id.overlayView),
        (RecyclerView) rootView.findViewById(R.id.toolsRecyclerView),
        (RecyclerView) rootView.findViewById(R.id.fontRecyclerView),
        (RecyclerView) rootView.findViewById(R.id.colorRecyclerView),
        (RecyclerView) rootView.findViewById(R.id.stickerRecyclerView),
        (RecyclerView) rootView.findViewById(R.id.filterRecyclerView),
        (RecyclerView) rootView.findViewById(R.id.frameRecyclerView),
        (RecyclerView) rootView.findViewById(R.id.textureRecyclerView),
        (RecyclerView) rootView.findViewById(R.id.gradientRecyclerView),
        (RecyclerView) rootView.findViewById(R.id.borderRecyclerView),
        (RecyclerView) rootView.findViewById(R.id.effectRecyclerView),
        (AppCompatImageView) rootView.findViewById(R.id.doneImage),
        (RecyclerView) rootView.findViewById(R.id.emojiRecyclerView),
        (CustomSeekBar) rootView.findViewById(R.id.opacitySeekBar),
        (HSLColorPickerSeekBar) rootView.findViewById(R.id.hueSeekBar),
        (HSLColorPickerSeekBar) rootView.findViewById(R.id.saturationSeekBar),
        (CustomSeekBar) rootView.findViewById(R.id.lightnessSeekBar),
        (CustomSeekBar) rootView.findViewById(R.id.blurSeekBar),
        (CustomSeekBar) rootView.findViewById(R.id.spacingSeekBar),
        (AppCompatSeekBar) rootView.findViewById(R.id.sizeSeekBar),
        (RelativeLayout) rootView.findViewById(R.id.textRelativeLayout),
        (TextStickerView) rootView.findViewById(R.id.textStickerView),
        (RelativeLayout) rootView.findViewById(R.id.stickerRelativeLayout),
        (AppCompatTextView) rootView.findViewById(R.id.titleText),
        (AppCompatTextView) rootView.findViewById(R.id.subtitleText),
        (AppCompatTextView) rootView.findViewById(R.id.valueText),
        (AppCompatTextView) rootView.findViewById(R.id.labelText),
        (AppCompatTextView) rootView.findViewById(R.id.hintText),
        (Toolbar) rootView.findViewById(R.id.toolbar),
        (HorizontalDashView) rootView.findViewById(R.id.horizontalDashView),
        (VerticalDashView) rootView.findViewById(R.id.verticalDashView),
        (View) rootView.findViewById(R.id.dividerView),
        (View) rootView.findViewById(R.id.separatorView),
        (View) rootView.findViewById(R.id.guideView),
        (View) rootView.findViewById(R.id.shadowView),
        (View) rootView.findViewById(R.id.highlightView),
        (View) rootView.findViewById(R.id.accentView),
        (RelativeLayout) rootView.findViewById(R.id.brushRelativeLayout),
        (AppCompatImageView) rootView.findViewById(R.id.closeButton),
        (ConstraintLayout) rootView.findViewById(R.id.colorLayout),
        (ConstraintLayout) rootView.findViewById(R.id.colorPickerLayout),
        (RecyclerView) rootView.findViewById(R.id.colorPickerRecyclerView),
        (ConstraintLayout) rootView.findViewById(R.id.colorTypeLayout),
        (RecyclerView) rootView.findViewById(R.id.colorTypeRecyclerView),
        (RecyclerView) rootView.findViewById(R.id.fontsRecyclerView),
        (ConstraintLayout) rootView.findViewById(R.id.gradientLayout),
        (FrameLayout) rootView.findViewById(R.id.gridFrame),
        (RecyclerView) rootView.findViewById(R.id.itemRecyclerView),
        (ConstraintLayout) rootView.findViewById(R.id.paletteLayout),
        (RecyclerView) rootView.findViewById(R.id.paletteRecyclerView),
        (RecyclerView) rootView.findViewById(R.id.panelRecyclerView),
        (ConstraintLayout) rootView.findViewById(R.id.patternLayout),
        (ConstraintLayout) rootView.findViewById(R.id.popupLayout),
        (View) rootView.findViewById(R.id.selectionOverlay),
        (TextStickerView) rootView.findViewById(R.id.textStickerView),
        (ConstraintLayout) rootView.findViewById(R.id.subPanelLayout),
        (ConstraintLayout) rootView.findViewById(R.id.textureLayout),
        (ConstraintLayout) rootView.findViewById(R.id.tintLayout),
        (RecyclerView) rootView.findViewById(R.id.strokeColorRecyclerView));
  }
}
