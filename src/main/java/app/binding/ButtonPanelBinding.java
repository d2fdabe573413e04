/*
 * Holds final references to a panel's six views (two layouts, two text views, an image and a
 * button), which a concrete subclass hands in once at construction; no layout variables are
 * declared here.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonPanelBinding extends ViewDataBinding {
   public final Button actionButton;
   public final ImageView iconImage;
   public final LinearLayout leftPanel;
   public final LinearLayout rightPanel;
   public final TextView subtitleText;
   public final TextView titleText;

   /**
    * Arguments are stored by name, not by position, so a subclass must pass views in this
    * parameter order; the two LinearLayouts and the two TextViews would still compile if swapped.
    */
   protected ButtonPanelBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout leftPanel, LinearLayout rightPanel, TextView titleText, TextView subtitleText, ImageView iconImage, Button actionButton) {
      super(bindingComponent, root, localFieldCount);
      this.leftPanel = leftPanel;
      this.rightPanel = rightPanel;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.iconImage = iconImage;
      this.actionButton = actionButton;
   }
}
