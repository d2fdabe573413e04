/*
 * Holds typed references to the views of a passport set screen, including an included header
 * layout binding, plus a protected @Bindable slot for its view model. Most views are passed into
 * the constructor, and three more are looked up there by id in the root. Setting the view model is
 * left to the abstract setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.passportset.PassportSetViewModel;

public abstract class PassportSetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardTitleText;

  /**
   * Binding of an included header layout rather than a single view; its own views are reached
   * through it.
   */
  @NonNull
  public final PassportViewCardSetHeaderLayoutBinding header;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @Bindable
  protected PassportSetViewModel mViewModel;

  /** Looked up by id in the root: the view the screen reads under this name. */
  public final TextView personalIdentityText;

  /** Looked up by id in the root: the view the screen reads under this name. */
  public final TextView descriptionText;

  /** Looked up by id in the root: the view the screen reads under this name. */
  public final ImageView headerImage;

  /**
   * Calls ViewDataBinding first, then looks up the three id-based views in _root before storing
   * the views it was given. Arguments must follow the parameter order, since the five ImageView
   * and five TextView parameters can be swapped without a compile error.
   */
  protected PassportSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, TextView titleText, RelativeLayout cardLayout, ImageView cardImage,
      TextView cardTitleText, PassportViewCardSetHeaderLayoutBinding header, ConstraintLayout contentLayout,
      TextView firstText, TextView secondText, LinearLayout firstLayout,
      ImageView firstImage, LinearLayout secondLayout, TextView thirdText, ImageView secondImage,
      ImageView thirdImage) {
    super(_bindingComponent, _root, _localFieldCount);
    // findViewById returns null when the root has no view with the id, so these three fields carry
    // no @NonNull, unlike the others, and may be null.
    this.personalIdentityText = _root.findViewById(jp.go.fentaro.mpa.R.id.personal_identity_text);
    this.descriptionText = _root.findViewById(jp.go.fentaro.mpa.R.id.description_text);
    this.headerImage = _root.findViewById(jp.go.fentaro.mpa.R.id.header_image);
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.cardLayout = cardLayout;
    this.cardImage = cardImage;
    this.cardTitleText = cardTitleText;
    this.header = header;
    this.contentLayout = contentLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.firstLayout = firstLayout;
    this.firstImage = firstImage;
    this.secondLayout = secondLayout;
    this.thirdText = thirdText;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
  }

  public abstract void setViewModel(@Nullable PassportSetViewModel viewModel);
}
