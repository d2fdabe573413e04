/*
 * Holds typed public references to the views of one layout: two buttons, two guidelines, a scroll
 * view, a content container, a divider and several text labels, some paired with help or link
 * icons. No bindable variable is declared. The constructor only stores the views a concrete
 * subclass hands it.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;

public abstract class ButtonLayoutBinding extends ViewDataBinding {
   public final Button firstButton;
   public final Button secondButton;
   public final Guideline topGuideline;
   public final Guideline bottomGuideline;
   public final ConstraintLayout contentLayout;
   public final MjpkiTextViewWithHelpIcon helpLabel;
   public final MjpkiTextView captionView;
   public final MjpkiTextView titleView;
   public final ScrollView scrollView;
   public final MjpkiTextViewWithHelpIcon secondaryHelpLabel;
   public final MjpkiTextViewAfterHelpIconWithLinkIcon linkLabel;
   public final MjpkiTextViewAfterHelpIconWithLinkIcon secondaryLinkLabel;
   public final View dividerView;

   /**
    * The views arrive in this parameter order, not in field order. Both buttons, both guidelines
    * and both pairs of icon labels share a type, so swapping two of them still compiles but wires
    * the wrong view to a field.
    */
   protected ButtonLayoutBinding(Object bindingComponent, View root, int localFieldCount, MjpkiTextView titleView, Guideline topGuideline, ConstraintLayout contentLayout, Button firstButton, MjpkiTextViewWithHelpIcon helpLabel, MjpkiTextViewAfterHelpIconWithLinkIcon linkLabel, Button secondButton, Guideline bottomGuideline, ScrollView scrollView, View dividerView, MjpkiTextView captionView, MjpkiTextViewWithHelpIcon secondaryHelpLabel, MjpkiTextViewAfterHelpIconWithLinkIcon secondaryLinkLabel) {
      // The base must be set up first with the binding component, the root view and the number of
      // observable local fields the subclass will register.
      super(bindingComponent, root, localFieldCount);
      this.titleView = titleView;
      this.topGuideline = topGuideline;
      this.contentLayout = contentLayout;
      this.firstButton = firstButton;
      this.helpLabel = helpLabel;
      this.linkLabel = linkLabel;
      this.secondButton = secondButton;
      this.bottomGuideline = bottomGuideline;
      this.scrollView = scrollView;
      this.dividerView = dividerView;
      this.captionView = captionView;
      this.secondaryHelpLabel = secondaryHelpLabel;
      this.secondaryLinkLabel = secondaryLinkLabel;
   }
}
