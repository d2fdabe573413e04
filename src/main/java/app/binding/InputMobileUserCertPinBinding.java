/*
 * Holds typed references to every view of a PIN entry screen, from the titles and help texts
 * through the four PIN input fields to the submit and cancel buttons and a footer, plus a slot for
 * the screen's view model. The constructor stores the views once. The view model is read through
 * getViewModel from the protected @Bindable field, and setting it is left to a concrete subclass
 * through the abstract setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;
import jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinForRegisterBiometricsFragmentViewModel;

public abstract class InputMobileUserCertPinBinding extends ViewDataBinding {
  @NonNull
  public final MjpkiTextViewWithHelpIcon titleText;

  @NonNull
  public final MjpkiTextViewAfterHelpIcon subtitleText;

  @NonNull
  public final MjpkiTextView pinLabelText;

  @NonNull
  public final MjpkiTextView pinHintText;

  @NonNull
  public final ConstraintLayout pinLayout;

  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MjpkiTextViewWithInfoIcon infoText;

  @NonNull
  public final MjpkiTextViewAfterInfoIcon afterInfoText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final MjpkiTextViewWithHelpIcon helpText;

  @NonNull
  public final MjpkiTextViewAfterHelpIconWithLinkIcon linkText;

  /**
   * The PIN inputs are four TextInputEditText fields, first to fourth, each declared next to the
   * TextInputLayout with the same ordinal, and the constructor takes them in that
   * input-then-layout order.
   */
  @NonNull
  public final TextInputEditText pinFirstInput;

  @NonNull
  public final TextInputLayout pinFirstLayout;

  @NonNull
  public final TextInputEditText pinSecondInput;

  @NonNull
  public final TextInputLayout pinSecondLayout;

  @NonNull
  public final TextInputEditText pinThirdInput;

  @NonNull
  public final TextInputLayout pinThirdLayout;

  @NonNull
  public final TextInputEditText pinFourthInput;

  @NonNull
  public final TextInputLayout pinFourthLayout;

  @NonNull
  public final ConstraintLayout pinRowLayout;

  @NonNull
  public final Guideline rowGuideline;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final View dividerView;

  @NonNull
  public final MjpkiTextView footerText;

  @Bindable
  protected InputMobileUserCertPinForRegisterBiometricsFragmentViewModel mViewModel;

  /**
   * Runs the ViewDataBinding constructor first, then stores each view. Many parameters share a
   * type, such as four ConstraintLayouts, two Guidelines, two Buttons and two
   * MjpkiTextViewWithHelpIcon, so arguments passed in the wrong order would still compile but bind
   * the wrong views; callers must follow the parameter order exactly.
   */
  protected InputMobileUserCertPinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MjpkiTextViewWithHelpIcon titleText, MjpkiTextViewAfterHelpIcon subtitleText,
      MjpkiTextView pinLabelText, MjpkiTextView pinHintText, ConstraintLayout pinLayout,
      ConstraintLayout inputLayout, NestedScrollView scrollView, MjpkiTextViewWithInfoIcon infoText,
      MjpkiTextViewAfterInfoIcon afterInfoText, Guideline guideline, Button submitButton,
      MjpkiTextViewWithHelpIcon helpText, MjpkiTextViewAfterHelpIconWithLinkIcon linkText,
      TextInputEditText pinFirstInput, TextInputLayout pinFirstLayout,
      TextInputEditText pinSecondInput, TextInputLayout pinSecondLayout,
      TextInputEditText pinThirdInput, TextInputLayout pinThirdLayout,
      TextInputEditText pinFourthInput, TextInputLayout pinFourthLayout,
      ConstraintLayout pinRowLayout, Guideline rowGuideline, Button cancelButton,
      ConstraintLayout footerLayout, ImageView iconImage, View dividerView,
      MjpkiTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.pinLabelText = pinLabelText;
    this.pinHintText = pinHintText;
    this.pinLayout = pinLayout;
    this.inputLayout = inputLayout;
    this.scrollView = scrollView;
    this.infoText = infoText;
    this.afterInfoText = afterInfoText;
    this.guideline = guideline;
    this.submitButton = submitButton;
    this.helpText = helpText;
    this.linkText = linkText;
    this.pinFirstInput = pinFirstInput;
    this.pinFirstLayout = pinFirstLayout;
    this.pinSecondInput = pinSecondInput;
    this.pinSecondLayout = pinSecondLayout;
    this.pinThirdInput = pinThirdInput;
    this.pinThirdLayout = pinThirdLayout;
    this.pinFourthInput = pinFourthInput;
    this.pinFourthLayout = pinFourthLayout;
    this.pinRowLayout = pinRowLayout;
    this.rowGuideline = rowGuideline;
    this.cancelButton = cancelButton;
    this.footerLayout = footerLayout;
    this.iconImage = iconImage;
    this.dividerView = dividerView;
    this.footerText = footerText;
  }

  /**
   * Takes null as well as a view model; the concrete subclass decides how the value is stored and
   * what rebind it triggers.
   */
  public abstract void setViewModel(
      @Nullable InputMobileUserCertPinForRegisterBiometricsFragmentViewModel viewModel);

  /**
   * Returns mViewModel as it stands, so it gives null until a view model has been stored there.
   */
  @Nullable
  public InputMobileUserCertPinForRegisterBiometricsFragmentViewModel getViewModel() {
    return mViewModel;
  }
}
