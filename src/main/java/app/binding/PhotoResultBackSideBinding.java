/*
 * Holds final references to a layout's text, image, button and overlay views plus a nested
 * SelectorBinding. Three alias fields reuse constructor arguments instead of naming further views.
 * Concrete subclasses supply the view model through setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBackSidePhotoResultViewModel;

public abstract class PhotoResultBackSideBinding extends ViewDataBinding {
  protected PersonalIdentityBackSidePhotoResultViewModel mViewModel;

  public final TextView descriptionText;

  /**
   * A nested binding whose own fields all refer to one PinPadLayoutBinding.
   */
  public final SelectorBinding selector;

  public final ImageView backImage;

  public final ImageView frontImage;

  public final View overlay;

  public final View divider;

  public final ConstraintLayout constraintLayout;

  public final Button backButton;

  public final TextView dateText;

  public final Button retakeButton;

  /** The same views under the names the result screen reads them by. */
  public final SelectorBinding photoSection;

  /**
   * Same Button object as retakeButton, so a click listener set through either name replaces one
   * set through the other.
   */
  public final Button nextButton;

  /**
   * Same Button object as backButton.
   */
  public final Button cancelButton;

  protected PhotoResultBackSideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descriptionText, SelectorBinding selector, ImageView backImage,
      ImageView frontImage, View overlay, View divider, ConstraintLayout constraintLayout,
      Button backButton, TextView dateText, Button retakeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionText = descriptionText;
    this.selector = selector;
    this.backImage = backImage;
    this.frontImage = frontImage;
    this.overlay = overlay;
    this.divider = divider;
    this.constraintLayout = constraintLayout;
    this.backButton = backButton;
    this.dateText = dateText;
    this.retakeButton = retakeButton;
    // The aliases copy the constructor parameters, so they match selector, retakeButton and
    // backButton whatever the assignment order.
    this.photoSection = selector;
    this.nextButton = retakeButton;
    this.cancelButton = backButton;
  }

  public abstract void setViewModel(
      PersonalIdentityBackSidePhotoResultViewModel viewModel);
}
