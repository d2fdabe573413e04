/*
 * Abstract data binding base for a photo result screen showing a front photo and a side photo with
 * a title, status text, dividers, retry and next buttons. It also embeds a nested SelectorBinding
 * for an included header. A concrete subclass supplies the views through the constructor. It also
 * implements setModel, which feeds a PersonalIdentityFrontSidePhotoResultViewModel into the
 * layout's expressions; the last model is kept in the protected model field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityFrontSidePhotoResultViewModel;

public abstract class PersonalIdentityFrontSidePhotoResultBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    /**
     * A binding of its own for the included header layout, with its own views and dirty state.
     */
    @androidx.annotation.NonNull
    public final app.binding.SelectorBinding headerBinding;
    @androidx.annotation.NonNull
    public final ImageView frontPhotoView;
    @androidx.annotation.NonNull
    public final ImageView sidePhotoView;
    @androidx.annotation.NonNull
    public final android.view.View topDivider;
    @androidx.annotation.NonNull
    public final android.view.View bottomDivider;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @androidx.annotation.NonNull
    public final android.widget.Button retryButton;
    @androidx.annotation.NonNull
    public final android.widget.TextView statusText;
    @androidx.annotation.NonNull
    public final android.widget.Button nextButton;
    /**
     * Null until setModel is called by a concrete subclass.
     */
    @androidx.annotation.Nullable
    protected PersonalIdentityFrontSidePhotoResultViewModel model;

    /**
     * Some parameter names differ from their fields: scanView becomes contentLayout,
     * topDividerLine topDivider and bottomDividerLine bottomDivider. The two ImageViews and the
     * two Buttons share types, so argument order alone decides which is front or side, retry or
     * next.
     */
    protected PersonalIdentityFrontSidePhotoResultBinding(Object bindingComponent, View root,
        int localFieldCount, android.widget.TextView titleText, app.binding.SelectorBinding headerBinding
        , ImageView frontPhotoView, ImageView sidePhotoView, android.view.View topDividerLine
        , android.view.View bottomDividerLine, androidx.constraintlayout.widget.ConstraintLayout scanView, android.widget.Button retryButton
        , android.widget.TextView statusText, android.widget.Button nextButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.headerBinding = headerBinding;
        this.frontPhotoView = frontPhotoView;
        this.sidePhotoView = sidePhotoView;
        this.topDivider = topDividerLine;
        this.bottomDivider = bottomDividerLine;
        this.contentLayout = scanView;
        this.retryButton = retryButton;
        this.statusText = statusText;
        this.nextButton = nextButton;
    }
    /**
     * Implementations store the model and schedule a rebind so the layout's expressions are
     * re-evaluated.
     */
    public abstract void setModel(@androidx.annotation.Nullable PersonalIdentityFrontSidePhotoResultViewModel model);

}
