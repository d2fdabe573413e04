/*
 * Holds final references to the views of one data-bound layout, among them a nested header
 * binding, each assigned once by the protected constructor after ViewDataBinding receives the
 * binding component, root view and local field count. setViewModel is left to concrete subclasses,
 * which can keep the model in the protected mViewModel field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationCardSetViewModel;

public abstract class BasicFourInformationBinding extends ViewDataBinding {
  /**
   * Null until a subclass assigns it, and this class has no getter for it.
   */
  protected BasicFourInformationCardSetViewModel mViewModel;

  public final RelativeLayout cardLayout;

  public final ImageView cardFrontAuthIcon;

  public final TextView addressText;

  public final ImageView signatureImage;

  public final TextView cardBirth;

  /**
   * A binding object for an included layout, not a View, so the views inside it are reached
   * through its own fields.
   */
  public final PassportViewCardSetHeaderLayoutBinding cardHeader;

  public final TextView cardName;

  public final ImageView guideline2;

  public final ConstraintLayout constraintLayout;

  public final ImageView guideline3;

  protected BasicFourInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout cardLayout, ImageView cardFrontAuthIcon,
      TextView addressText, ImageView signatureImage, TextView cardBirth,
      PassportViewCardSetHeaderLayoutBinding cardHeader, TextView cardName, ImageView guideline2,
      ConstraintLayout constraintLayout, ImageView guideline3) {
    // Runs first, as Java requires, and because every view field is final, each one is set exactly
    // once here.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardLayout = cardLayout;
    this.cardFrontAuthIcon = cardFrontAuthIcon;
    this.addressText = addressText;
    this.signatureImage = signatureImage;
    this.cardBirth = cardBirth;
    this.cardHeader = cardHeader;
    this.cardName = cardName;
    this.guideline2 = guideline2;
    this.constraintLayout = constraintLayout;
    this.guideline3 = guideline3;
  }

  public abstract void setViewModel(
      BasicFourInformationCardSetViewModel viewModel);
}
