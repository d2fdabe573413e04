/*
 * Holds final references to the views of one data-bound layout, all set once in the protected
 * constructor. These include a TextInputEditText with its TextInputLayout, several texts, buttons,
 * icons, a ScrollView and a nested PinPadLayoutBinding. Four extra fields are aliases of
 * constructor arguments rather than further views. The view model is supplied through
 * setViewModel, which concrete subclasses implement.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantInputPasswordViewModel;

public abstract class SignatureGrantPasswordBinding extends ViewDataBinding {
  protected SignatureGrantInputPasswordViewModel mViewModel;

  public final Button submitButton;

  public final ConstraintLayout constraintLayout;

  /**
   * A MaterialButton, distinct from submitButton, which is a plain Button and is aliased as
   * nextButton.
   */
  public final MaterialButton confirmButton;

  public final ImageView eyeIcon;

  public final TextInputEditText textPasswordInput;

  public final ConstraintLayout formLayout;

  public final TextView signatureGrantDeleteText;

  public final TextView signatureGrantInputIdText;

  public final TextView signatureGrantInputPasswordError;

  /**
   * A nested binding for an included layout; the header field below refers to the same object.
   */
  public final PinPadLayoutBinding pinPad;

  public final View overlay;

  public final View divider;

  public final ScrollView signatureGrantPasswordScroll;

  public final Space textPasswordBottomSpace;

  public final TextInputLayout textPasswordLayout;

  public final ImageView helpIcon;

  public final ConstraintLayout footerLayout;

  public final TextView footerText;

  /** The same views under the names the password screen reads them by. */
  public final PinPadLayoutBinding header;

  /**
   * Same object as submitButton, so a click listener set through one name replaces one set through
   * the other.
   */
  public final Button nextButton;

  /**
   * Same ImageView as helpIcon.
   */
  public final ImageView helpButton;

  /**
   * Same object as textPasswordInput, so both names read and write the same Editable.
   */
  public final TextInputEditText passwordEditText;

  protected SignatureGrantPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button submitButton, ConstraintLayout constraintLayout,
      MaterialButton confirmButton, ImageView eyeIcon, TextInputEditText textPasswordInput,
      ConstraintLayout formLayout, TextView signatureGrantDeleteText,
      TextView signatureGrantInputIdText, TextView signatureGrantInputPasswordError,
      PinPadLayoutBinding pinPad, View overlay, View divider,
      ScrollView signatureGrantPasswordScroll, Space textPasswordBottomSpace,
      TextInputLayout textPasswordLayout, ImageView helpIcon, ConstraintLayout footerLayout,
      TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.constraintLayout = constraintLayout;
    this.confirmButton = confirmButton;
    this.eyeIcon = eyeIcon;
    this.textPasswordInput = textPasswordInput;
    this.formLayout = formLayout;
    this.signatureGrantDeleteText = signatureGrantDeleteText;
    this.signatureGrantInputIdText = signatureGrantInputIdText;
    this.signatureGrantInputPasswordError = signatureGrantInputPasswordError;
    this.pinPad = pinPad;
    this.overlay = overlay;
    this.divider = divider;
    this.signatureGrantPasswordScroll = signatureGrantPasswordScroll;
    this.textPasswordBottomSpace = textPasswordBottomSpace;
    this.textPasswordLayout = textPasswordLayout;
    this.helpIcon = helpIcon;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    // The aliases take the constructor parameters, so each one equals its source regardless of
    // where it is assigned.
    this.header = pinPad;
    this.nextButton = submitButton;
    this.helpButton = helpIcon;
    this.passwordEditText = textPasswordInput;
  }

  /**
   * Implemented by concrete subclasses; the protected mViewModel field is there for them to keep
   * the model in.
   */
  public abstract void setViewModel(
      SignatureGrantInputPasswordViewModel viewModel);
}
