/*
 * Exposes nine views of a scrolling form as final fields, which a concrete subclass fills once
 * through the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

public abstract class ScrollingFormBinding extends ViewDataBinding {
   public final Button backButton;
   public final Guideline bottomGuideline;
   public final View divider;
   public final MjpkiTextView helpText;
   public final Button nextButton;
   public final ImageView photoImage;
   public final ScrollView scrollArea;
   public final MjpkiTextView titleText;
   public final Guideline topGuideline;

   /**
    * Parameters run in a different order than the field declarations, from titleText to
    * photoImage, so a subclass must follow this order; same-typed pairs such as the two buttons
    * would compile if swapped.
    */
   protected ScrollingFormBinding(Object bindingComponent, View root, int localFieldCount, MjpkiTextView titleText, Guideline topGuideline, Button backButton, Guideline bottomGuideline, ScrollView scrollArea, View divider, MjpkiTextView helpText, Button nextButton, ImageView photoImage) {
      super(bindingComponent, root, localFieldCount);
      this.titleText = titleText;
      this.topGuideline = topGuideline;
      this.backButton = backButton;
      this.bottomGuideline = bottomGuideline;
      this.scrollArea = scrollArea;
      this.divider = divider;
      this.helpText = helpText;
      this.nextButton = nextButton;
      this.photoImage = photoImage;
   }
}
