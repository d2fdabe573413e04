/*
 * Base binding for a camera photo screen. It exposes final references to its views, including a
 * CameraX PreviewView and a nested PinPadLayoutBinding as header, and holds a
 * SignPhotoShootViewModel that only a subclass can assign. A concrete subclass passes every view
 * to the constructor once and implements setViewModel.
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

import jp.go.fentaro.passport.view.signphotoshoot.SignPhotoShootViewModel;

public abstract class SignPhotoShootBinding extends ViewDataBinding {
   public final ConstraintLayout bottomBar;
   public final ConstraintLayout cameraContainer;
   public final PreviewView cameraPreview;
   public final ImageButton closeButton;
   public final TextView counterText;
   public final ConstraintLayout captureContainer;
   public final LinearLayout controlsTop;
   public final LinearLayout controlsBottom;
   /**
    * Holds a child binding object rather than a View.
    */
   public final PinPadLayoutBinding header;
   public final TextView hintText;
   public final TextView instructionText;
   public final RelativeLayout rootLayout;
   public final TextView titleText;
   /**
    * Not final and never set by the constructor, so it stays null until a subclass's setViewModel
    * assigns it.
    */
   protected SignPhotoShootViewModel viewModel;
   public final ImageView guideImage;
   public final ImageView overlayImage;

   /**
    * Takes fourteen views and one binding, in an order unlike the field declarations; four
    * TextViews and three ConstraintLayouts share types, so a swapped pair still compiles.
    */
   protected SignPhotoShootBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout rootLayout, TextView titleText, ImageButton closeButton, ImageView guideImage, ImageView overlayImage, ConstraintLayout cameraContainer, LinearLayout controlsTop, LinearLayout controlsBottom, PinPadLayoutBinding header, ConstraintLayout bottomBar, ConstraintLayout captureContainer, TextView instructionText, TextView hintText, TextView counterText, PreviewView cameraPreview) {
      super(bindingComponent, root, localFieldCount);
      this.rootLayout = rootLayout;
      this.titleText = titleText;
      this.closeButton = closeButton;
      this.guideImage = guideImage;
      this.overlayImage = overlayImage;
      this.cameraContainer = cameraContainer;
      this.controlsTop = controlsTop;
      this.controlsBottom = controlsBottom;
      this.header = header;
      this.bottomBar = bottomBar;
      this.captureContainer = captureContainer;
      this.instructionText = instructionText;
      this.hintText = hintText;
      this.counterText = counterText;
      this.cameraPreview = cameraPreview;
   }

   /**
    * This class never assigns viewModel itself; each concrete subclass decides how the model is
    * stored.
    */
   public abstract void setViewModel(SignPhotoShootViewModel model);
}
