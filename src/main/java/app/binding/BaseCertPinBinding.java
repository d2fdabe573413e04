/*
 * Holds typed references to the views of a PIN entry screen, plus the view model bound to it, so
 * screen code can reach each view without a lookup. A concrete subclass finds the views in its
 * layout and passes them all to the constructor. It also implements setViewModel to store the
 * model and schedule a rebind. The model is kept in mViewModel, which getViewModel reads back; it
 * stays null until a subclass writes it. The eight text fields, pinEdit through eighthEdit, are
 * each stored next to a TextInputLayout field of the same ordinal.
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

import app.viewmodel.PinUnlockViewModel;
import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;

public abstract class BaseCertPinBinding extends ViewDataBinding {
  @Bindable
  protected PinUnlockViewModel mViewModel;

  public final Button actionButton;

  /**
   * This edit and the seven after it each pair with the TextInputLayout declared right after it,
   * and the constructor assigns every pair together.
   */
  public final TextInputEditText pinEdit;

  @NonNull
  public final TextInputLayout pinLayout;

  @NonNull
  public final TextInputEditText secondEdit;

  @NonNull
  public final TextInputLayout secondLayout;

  @NonNull
  public final TextInputEditText thirdEdit;

  @NonNull
  public final TextInputLayout thirdLayout;

  @NonNull
  public final TextInputEditText fourthEdit;

  @NonNull
  public final TextInputLayout fourthLayout;

  @NonNull
  public final TextInputEditText fifthEdit;

  @NonNull
  public final TextInputLayout fifthLayout;

  @NonNull
  public final TextInputEditText sixthEdit;

  @NonNull
  public final TextInputLayout sixthLayout;

  @NonNull
  public final TextInputEditText seventhEdit;

  @NonNull
  public final TextInputLayout seventhLayout;

  @NonNull
  public final TextInputEditText eighthEdit;

  @NonNull
  public final TextInputLayout eighthLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final MjpkiTextView primaryText;

  @NonNull
  public final MjpkiTextViewWithInfoIcon textWithInfoIcon;

  @NonNull
  public final MjpkiTextViewAfterInfoIcon textAfterInfoIcon;

  @NonNull
  public final MjpkiTextView footerText;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final MjpkiTextView secondaryText;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final MjpkiTextViewWithHelpIcon textWithHelpIcon;

  @NonNull
  public final MjpkiTextViewAfterHelpIcon textAfterHelpIcon;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MjpkiTextView noteText;

  /**
   * Stores each passed view in the final field of the same name. The parameter order differs from
   * the field order, so a subclass must match its arguments to this signature, not to the
   * declarations. _localFieldCount goes to the base class, which sizes the slots a subclass can
   * observe, one per observable value it registers.
   */
  protected BaseCertPinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MjpkiTextViewWithHelpIcon textWithHelpIcon, MjpkiTextViewAfterHelpIcon textAfterHelpIcon,
      MjpkiTextView primaryText, MjpkiTextView secondaryText, ConstraintLayout rootLayout,
      ConstraintLayout contentLayout, NestedScrollView scrollView,
      MjpkiTextViewWithInfoIcon textWithInfoIcon, MjpkiTextViewAfterInfoIcon textAfterInfoIcon,
      Guideline guideline, Button actionButton, TextInputEditText pinEdit, TextInputLayout pinLayout,
      TextInputEditText secondEdit, TextInputLayout secondLayout, TextInputEditText thirdEdit,
      TextInputLayout thirdLayout, TextInputEditText fourthEdit, TextInputLayout fourthLayout,
      TextInputEditText fifthEdit, TextInputLayout fifthLayout, TextInputEditText sixthEdit,
      TextInputLayout sixthLayout, TextInputEditText seventhEdit, TextInputLayout seventhLayout,
      TextInputEditText eighthEdit, TextInputLayout eighthLayout, ConstraintLayout bodyLayout,
      ConstraintLayout bottomLayout, MjpkiTextView footerText, Guideline bottomGuideline,
      Button secondaryButton, ConstraintLayout buttonLayout, Button cancelButton,
      ConstraintLayout footerLayout, ImageView iconImage, View divider, MjpkiTextView noteText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textWithHelpIcon = textWithHelpIcon;
    this.textAfterHelpIcon = textAfterHelpIcon;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.textWithInfoIcon = textWithInfoIcon;
    this.textAfterInfoIcon = textAfterInfoIcon;
    this.guideline = guideline;
    this.actionButton = actionButton;
    this.pinEdit = pinEdit;
    this.pinLayout = pinLayout;
    this.secondEdit = secondEdit;
    this.secondLayout = secondLayout;
    this.thirdEdit = thirdEdit;
    this.thirdLayout = thirdLayout;
    this.fourthEdit = fourthEdit;
    this.fourthLayout = fourthLayout;
    this.fifthEdit = fifthEdit;
    this.fifthLayout = fifthLayout;
    this.sixthEdit = sixthEdit;
    this.sixthLayout = sixthLayout;
    this.seventhEdit = seventhEdit;
    this.seventhLayout = seventhLayout;
    this.eighthEdit = eighthEdit;
    this.eighthLayout = eighthLayout;
    this.bodyLayout = bodyLayout;
    this.bottomLayout = bottomLayout;
    this.footerText = footerText;
    this.bottomGuideline = bottomGuideline;
    this.secondaryButton = secondaryButton;
    this.buttonLayout = buttonLayout;
    this.cancelButton = cancelButton;
    this.footerLayout = footerLayout;
    this.iconImage = iconImage;
    this.divider = divider;
    this.noteText = noteText;
  }

  /**
   * Each subclass stores the model where its binding pass reads it and marks itself dirty so the
   * next pass rereads it; null is accepted, as the annotation allows.
   */
  public abstract void setViewModel(@Nullable PinUnlockViewModel viewModel);

  /**
   * Returns whatever mViewModel holds, which is null until a subclass has written it.
   */
  @Nullable
  public PinUnlockViewModel getViewModel() {
    return mViewModel;
  }
}
