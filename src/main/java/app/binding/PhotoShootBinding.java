/*
 * Abstract binding base for a photo-shoot layout. It stores the layout's views as public final
 * fields, which a subclass constructor passes in after mapping, and declares setViewModel for that
 * subclass to implement. The shootHeader field is a nested PinPadLayoutBinding, not a plain view.
 * The model field is protected so that subclasses can read it when they bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBearerPhotoShootViewModel;

public abstract class PhotoShootBinding extends ViewDataBinding {
   public final ImageButton closeButton;
   public final ConstraintLayout constraintContainer;
   public final ConstraintLayout footerContainer;
   public final ImageView firstImage;
   public final TextView firstLabel;
   public final LinearLayout linearContainer;
   /**
    * Protected and not final, so it can be replaced after construction, unlike the view fields.
    */
   protected PersonalIdentityBearerPhotoShootViewModel model;
   public final PreviewView previewView;
   public final RelativeLayout rootLayout;
   public final ImageView secondImage;
   public final TextView secondLabel;
   public final PinPadLayoutBinding shootHeader;
   public final TextView titleText;
   public final ImageView thirdImage;

   /**
    * bindingComponent and localFieldCount go straight to ViewDataBinding; localFieldCount is the
    * number of observables a subclass will register.
    */
   protected PhotoShootBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout rootLayout, TextView titleText, ImageButton closeButton, ImageView firstImage, ImageView secondImage, ImageView thirdImage, LinearLayout linearContainer, ConstraintLayout constraintContainer, PinPadLayoutBinding shootHeader, ConstraintLayout footerContainer, TextView firstLabel, TextView secondLabel, PreviewView previewView) {
      super(bindingComponent, root, localFieldCount);
      this.rootLayout = rootLayout;
      this.titleText = titleText;
      this.closeButton = closeButton;
      this.firstImage = firstImage;
      this.secondImage = secondImage;
      this.thirdImage = thirdImage;
      this.linearContainer = linearContainer;
      this.constraintContainer = constraintContainer;
      this.shootHeader = shootHeader;
      this.footerContainer = footerContainer;
      this.firstLabel = firstLabel;
      this.secondLabel = secondLabel;
      this.previewView = previewView;
   }

   /**
    * Abstract because the base class has no dirty state, so marking bits and requesting a rebind
    * is left to the subclass.
    */
   public abstract void setViewModel(PersonalIdentityBearerPhotoShootViewModel viewModel);
}
