/*
 * Gives a change-password form typed access to its views. They include three text inputs with
 * three Material input layouts, titles paired with info icons, status, summary, hint and footer
 * text, four constraint layouts, two guidelines, an icon and a submit button. The
 * ChangePasswordViewModel sits in a protected field that getViewModel returns. setViewModel is
 * left to a concrete subclass, which decides how the model reaches these views. The constructor
 * only stores the views it is given.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ChangePasswordViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;

public abstract class FormLayoutBinding extends ViewDataBinding {
   public final TextInputEditText emailInput;
   public final Button submitButton;
   public final MjpkiTextViewWithInfoIcon titleWithInfo;
   public final MjpkiTextViewAfterInfoIcon subtitleAfterInfo;
   public final ConstraintLayout bottomLayout;
   public final MjpkiTextView captionView;
   public final MjpkiTextView detailView;
   public final ConstraintLayout contentLayout;
   public final ScrollView scrollContainer;
   public final TextInputLayout inputLayout;
   public final MjpkiTextViewWithInfoIcon inputTitleWithInfo;
   public final MjpkiTextViewAfterInfoIcon inputTitleAfterInfo;
   public final ConstraintLayout footerLayout;
   public final MjpkiTextView footerView;
   public final TextInputEditText secondaryInput;
   public final TextInputLayout fieldLayout;
   public final Guideline guideline;
   public final Guideline secondaryGuideline;
   /**
    * Here secondaryLayout is a TextInputLayout, whereas in the detail binding the same name is a
    * ConstraintLayout, so code moved between them needs rechecking.
    */
   public final TextInputLayout secondaryLayout;
   public final MjpkiTextView hintView;
   public final MjpkiTextViewWithInfoIcon noteWithInfo;
   public final MjpkiTextViewAfterInfoIcon noteAfterInfo;
   public final View dividerView;
   public final ImageView iconImage;
   public final MjpkiTextView summaryView;
   public final ConstraintLayout summaryLayout;
   public final TextInputEditText inputEdit;
   public final MjpkiTextView statusView;
   /**
    * Null until the concrete setViewModel stores a model.
    */
   protected ChangePasswordViewModel viewModel;

   /**
    * The 28 view arguments follow a fixed positional contract with the subclass, matching neither
    * the field order nor any grouping. Many share a type: three edit texts, three input layouts,
    * four constraint layouts, six plain text views, three info-icon titles, three after-info
    * labels and two guidelines. A swap among same-typed arguments compiles silently but binds the
    * wrong view.
    */
   protected FormLayoutBinding(Object bindingComponent, View root, int localFieldCount, TextInputEditText emailInput, MjpkiTextViewWithInfoIcon titleWithInfo, MjpkiTextViewAfterInfoIcon subtitleAfterInfo, TextInputLayout fieldLayout, MjpkiTextView captionView, MjpkiTextView detailView, ConstraintLayout contentLayout, ScrollView scrollContainer, MjpkiTextViewWithInfoIcon noteWithInfo, MjpkiTextViewAfterInfoIcon noteAfterInfo, MjpkiTextView footerView, ConstraintLayout footerLayout, MjpkiTextView summaryView, ConstraintLayout summaryLayout, MjpkiTextView statusView, Guideline guideline, TextInputEditText inputEdit, MjpkiTextViewWithInfoIcon inputTitleWithInfo, MjpkiTextViewAfterInfoIcon inputTitleAfterInfo, TextInputLayout inputLayout, Button submitButton, TextInputEditText secondaryInput, TextInputLayout secondaryLayout, Guideline secondaryGuideline, ConstraintLayout bottomLayout, ImageView iconImage, View dividerView, MjpkiTextView hintView) {
      // Base initialization comes first, with the count of observable fields the subclass will
      // register.
      super(bindingComponent, root, localFieldCount);
      this.emailInput = emailInput;
      this.titleWithInfo = titleWithInfo;
      this.subtitleAfterInfo = subtitleAfterInfo;
      this.fieldLayout = fieldLayout;
      this.captionView = captionView;
      this.detailView = detailView;
      this.contentLayout = contentLayout;
      this.scrollContainer = scrollContainer;
      this.noteWithInfo = noteWithInfo;
      this.noteAfterInfo = noteAfterInfo;
      this.footerView = footerView;
      this.footerLayout = footerLayout;
      this.summaryView = summaryView;
      this.summaryLayout = summaryLayout;
      this.statusView = statusView;
      this.guideline = guideline;
      this.inputEdit = inputEdit;
      this.inputTitleWithInfo = inputTitleWithInfo;
      this.inputTitleAfterInfo = inputTitleAfterInfo;
      this.inputLayout = inputLayout;
      this.submitButton = submitButton;
      this.secondaryInput = secondaryInput;
      this.secondaryLayout = secondaryLayout;
      this.secondaryGuideline = secondaryGuideline;
      this.bottomLayout = bottomLayout;
      this.iconImage = iconImage;
      this.dividerView = dividerView;
      this.hintView = hintView;
   }

   /**
    * Returns the stored model as is; it is null until setViewModel has run.
    */
   public ChangePasswordViewModel getViewModel() {
      return this.viewModel;
   }

   /**
    * Abstract so that the concrete binding chooses which views to refresh when a new model is set.
    */
   public abstract void setViewModel(ChangePasswordViewModel viewModel);
}
