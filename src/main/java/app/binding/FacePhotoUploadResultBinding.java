/*
 * Holds the views of a face photo upload result screen as final fields. A view model field is
 * protected, so only a subclass or this package can read or store it. The constructor hands the
 * component, root and local field count to ViewDataBinding and records each view. photoPreview is
 * itself a nested SelectorBinding, not a plain view.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.facephotouploadresult.FacePhotoUploadResultViewModel;

/**
 * 顔写真登録結果画面業務を表すlayoutVDB。
 */
public abstract class FacePhotoUploadResultBinding extends ViewDataBinding {


    protected FacePhotoUploadResultViewModel viewModel;


    public final Button retryButton;

    public final TextView statusText;

    public final SelectorBinding photoPreview;

    public final ImageView thumbnailImage;

    public final View topDivider;

    public final View bottomDivider;

    public final ConstraintLayout rootContainer;

    public final Button submitButton;

    protected FacePhotoUploadResultBinding(Object _bindingComponent, View _root, int _localFieldCount, Button retryButton, TextView statusText, SelectorBinding photoPreview, ImageView thumbnailImage, View topDivider, View bottomDivider, ConstraintLayout rootContainer, Button submitButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.retryButton = retryButton;
        this.statusText = statusText;
        this.photoPreview = photoPreview;
        this.thumbnailImage = thumbnailImage;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.rootContainer = rootContainer;
        this.submitButton = submitButton;

    }

    /**
     * A subclass decides how a new view model, possibly null, reaches the views; this class
     * declares no getter for it.
     */
    public abstract void setViewModel(@Nullable FacePhotoUploadResultViewModel viewModel);

}
