/*
 * Holds typed references to the views of a sign photo upload result screen, including an included
 * header binding, and a protected @Bindable view model slot that subclasses fill through the
 * abstract setViewModel. Two extra views are found by id in the root during construction.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.signphotouploadresult.SignPhotoUploadResultViewModel;

public abstract class SignPhotoUploadResultBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final SelectorBinding header;

  @NonNull
  public final View separatorView;

  @NonNull
  public final ImageView photoView;

  @NonNull
  public final View topView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Button retryButton;

  @Bindable
  protected SignPhotoUploadResultViewModel mViewModel;

  /** Looked up by id in the root: the view the screen reads under this name. */
  public final ImageView photoImageView;

  /** Looked up by id in the root: the view the screen reads under this name. */
  public final Button cancelButton;

  protected SignPhotoUploadResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, TextView messageText, SelectorBinding header,
      View separatorView, ImageView photoView, View topView, View bottomView,
      ConstraintLayout contentLayout, Button retryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoImageView = _root.findViewById(jp.go.fentaro.mpa.R.id.photo_image_view);
    this.cancelButton = _root.findViewById(jp.go.fentaro.mpa.R.id.cancel_button);
    this.confirmButton = confirmButton;
    this.messageText = messageText;
    this.header = header;
    this.separatorView = separatorView;
    this.photoView = photoView;
    this.topView = topView;
    this.bottomView = bottomView;
    this.contentLayout = contentLayout;
    this.retryButton = retryButton;
  }

  public abstract void setViewModel(@Nullable SignPhotoUploadResultViewModel viewModel);
}
