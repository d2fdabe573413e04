/*
 * Holds typed references to the views of a photo upload screen, the binding of an included header,
 * and the bindable view model for that screen. A subclass supplies the views to the constructor
 * and implements setViewModel, while selectPhotoButton is the one view this class looks up itself.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.facephotoupload.FacePhotoUploadViewModel;

public abstract class FacePhotoUploadBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Button retakeButton;

  @NonNull
  public final TextView titleText;

  /**
   * A binding object for an included layout, not a view.
   */
  @NonNull
  public final SelectorBinding header;

  @NonNull
  public final View overlayView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final View frameView;

  @NonNull
  public final Button submitButton;

  @Bindable
  protected FacePhotoUploadViewModel mViewModel;

  /** Looked up by id in the root: the view the screen reads under this name. */
  public final Button selectPhotoButton;

  protected FacePhotoUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, Button retakeButton, TextView titleText,
      SelectorBinding header, View overlayView, View frameView,
      ImageButton closeButton, Button submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    // findViewById returns null when root holds no view with that id, so unlike the fields marked
    // @NonNull this one can be null.
    this.selectPhotoButton = _root.findViewById(jp.go.fentaro.mpa.R.id.select_photo_button);
    this.rootLayout = rootLayout;
    this.retakeButton = retakeButton;
    this.titleText = titleText;
    this.header = header;
    this.overlayView = overlayView;
    this.frameView = frameView;
    this.closeButton = closeButton;
    this.submitButton = submitButton;
  }

  public abstract void setViewModel(@Nullable FacePhotoUploadViewModel viewModel);
}
