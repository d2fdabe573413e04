/*
 * Holds the views of a photo result layout as final fields plus a nullable
 * FacePhotoResultViewModel slot, set by a protected constructor that a subclass calls; setting the
 * view model is left to the abstract setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.facephotoresult.FacePhotoResultViewModel;

public abstract class FacePhotoResultBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final SelectorBinding faceSection;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final Button retakeButton;
    @NonNull
    public final ImageView photoImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View topDivider;
    /**
     * Never written in this class, so it stays null unless a subclass or a class in app.binding
     * assigns it.
     */
    @Nullable
    protected FacePhotoResultViewModel viewModel;

    /**
     * Parameter names differ from some fields: informationLayout goes to faceSection, backButton
     * to retakeButton and confimrationButton to confirmButton, so a caller matches by position and
     * these pairings.
     */
    protected FacePhotoResultBinding(Object bindingComponent, View root, int localFieldCount
                                            , TextView titleText, SelectorBinding informationLayout
                                            , ImageView photoImage, View topDivider, View bottomDivider,ConstraintLayout contentLayout, Button backButton, Button confimrationButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.faceSection = informationLayout;
        this.photoImage = photoImage;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.contentLayout = contentLayout;
        this.confirmButton = confimrationButton;
        this.retakeButton = backButton;
    }

    public abstract void setViewModel(@Nullable FacePhotoResultViewModel viewModel);
}
