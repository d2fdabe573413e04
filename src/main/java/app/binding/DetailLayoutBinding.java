/*
 * Gives a PIN-entry layout typed access to its views. These are titles paired with help or info
 * icons, a Material text input with its layout wrapper, confirm and cancel buttons, guidelines,
 * containers and a scroll view. A PinInputViewModel is kept in a protected field. Storing it and
 * pushing its data into these views is left to a concrete subclass's setViewModel. getViewModel
 * just returns whatever was last stored.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.PinInputViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;

public abstract class DetailLayoutBinding extends ViewDataBinding {
   public final TextInputEditText inputEdit;
   public final Button confirmButton;
   public final ImageView logoImage;
   public final MjpkiTextViewWithHelpIcon helpTitle;
   public final MjpkiTextViewAfterHelpIcon helpAfterTitle;
   public final MjpkiTextViewWithInfoIcon infoTitle;
   public final MjpkiTextViewAfterInfoIcon infoAfterTitle;
   public final TextInputLayout inputLayout;
   public final Guideline headerGuideline;
   public final Guideline contentGuideline;
   public final MjpkiTextViewWithHelpIcon helpLabel;
   public final MjpkiTextView captionView;
   public final MjpkiTextView titleView;
   public final MjpkiTextView subtitleView;
   public final MjpkiTextView bodyView;
   public final MjpkiTextView footerView;
   public final MjpkiTextViewAfterHelpIconWithLinkIcon linkLabel;
   public final View dividerView;
   public final MjpkiTextView hintView;
   public final MjpkiTextView noteView;
   public final View spacerView;
   public final ConstraintLayout primaryLayout;
   public final ConstraintLayout secondaryLayout;
   public final ScrollView scrollContainer;
   public final Button cancelButton;
   /**
    * Stays null until the concrete setViewModel runs; getViewModel passes that null through.
    */
   protected PinInputViewModel viewModel;

   /**
    * The 25 views come in this positional order, which is neither the field order nor a grouping
    * by type. Many share a type: seven plain text views, two help-icon titles, two buttons, two
    * guidelines, two constraint layouts and two plain views. A caller that swaps two of the same
    * type still compiles but wires the wrong view.
    */
   protected DetailLayoutBinding(Object bindingComponent, View root, int localFieldCount, MjpkiTextViewWithHelpIcon helpTitle, MjpkiTextViewAfterHelpIcon helpAfterTitle, ImageView logoImage, MjpkiTextView titleView, MjpkiTextView subtitleView, MjpkiTextView bodyView, MjpkiTextView footerView, ConstraintLayout primaryLayout, ConstraintLayout secondaryLayout, ScrollView scrollContainer, MjpkiTextViewWithInfoIcon infoTitle, MjpkiTextViewAfterInfoIcon infoAfterTitle, Guideline headerGuideline, View dividerView, Button confirmButton, MjpkiTextViewWithHelpIcon helpLabel, MjpkiTextViewAfterHelpIconWithLinkIcon linkLabel, TextInputEditText inputEdit, TextInputLayout inputLayout, MjpkiTextView hintView, Guideline contentGuideline, MjpkiTextView noteView, View spacerView, MjpkiTextView captionView, Button cancelButton) {
      // localFieldCount tells the base how many observable fields the subclass will track; it is
      // passed through unchanged.
      super(bindingComponent, root, localFieldCount);
      this.helpTitle = helpTitle;
      this.helpAfterTitle = helpAfterTitle;
      this.logoImage = logoImage;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.bodyView = bodyView;
      this.footerView = footerView;
      this.primaryLayout = primaryLayout;
      this.secondaryLayout = secondaryLayout;
      this.scrollContainer = scrollContainer;
      this.infoTitle = infoTitle;
      this.infoAfterTitle = infoAfterTitle;
      this.headerGuideline = headerGuideline;
      this.dividerView = dividerView;
      this.confirmButton = confirmButton;
      this.helpLabel = helpLabel;
      this.linkLabel = linkLabel;
      this.inputEdit = inputEdit;
      this.inputLayout = inputLayout;
      this.hintView = hintView;
      this.contentGuideline = contentGuideline;
      this.noteView = noteView;
      this.spacerView = spacerView;
      this.captionView = captionView;
      this.cancelButton = cancelButton;
   }

   /**
    * Returns the stored model without creating one, so callers get null before setViewModel has
    * been called.
    */
   public PinInputViewModel getViewModel() {
      return this.viewModel;
   }

   /**
    * Abstract so that the concrete binding decides which views depend on the model and how setting
    * it schedules their refresh.
    */
   public abstract void setViewModel(PinInputViewModel viewModel);
}
