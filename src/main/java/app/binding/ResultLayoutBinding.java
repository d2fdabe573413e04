/*
 * Holds typed references to six views of a result layout: three images, two texts and their
 * container. There is no view model, so subclasses only wire the views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ResultLayoutBinding extends ViewDataBinding {
   public final TextView titleText;
   public final TextView subtitleText;
   public final ImageView primaryImage;
   public final ImageView secondaryImage;
   public final ConstraintLayout container;
   public final ImageView badgeImage;

   /**
    * Arguments follow the layout's slot order, not field order. The three ImageViews can be
    * swapped without a compile error.
    */
   protected ResultLayoutBinding(Object bindingComponent, View root, int localFieldCount, ImageView primaryImage, TextView titleText, TextView subtitleText, ImageView secondaryImage, ConstraintLayout container, ImageView badgeImage) {
      super(bindingComponent, root, localFieldCount);
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.primaryImage = primaryImage;
      this.secondaryImage = secondaryImage;
      this.container = container;
      this.badgeImage = badgeImage;
   }
}
