/*
 * Declares the view references of a camera photo screen, including a PreviewView and the binding
 * of an included header layout, plus a view model slot. A concrete subclass casts its mapped views
 * into the constructor once and implements setViewModel. All view fields are public and final.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PersonalIdentityBackSidePhotoShootBinding extends ViewDataBinding {
    public final android.widget.RelativeLayout contentLayout;
    public final android.widget.TextView titleText;
    public final android.widget.ImageButton closeButton;
    public final android.widget.LinearLayout buttonLayout;
    public final android.widget.ImageView cardImageView;
    public final android.widget.ImageView frontImageView;
    public final android.widget.ImageView backImageView;
    public final android.widget.LinearLayout footerLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout cameraContainer;
    /**
     * Binding object of an included layout; the subclass forwards invalidation, lifecycle owner
     * and execution to it.
     */
    public final app.binding.PinPadLayoutBinding headerBinding;
    public final androidx.constraintlayout.widget.ConstraintLayout guideLayout;
    public final android.widget.TextView instructionText;
    public final android.widget.TextView noteText;
    public final android.widget.TextView captionText;
    /**
     * CameraX preview surface; nothing in this class attaches a camera to it.
     */
    public final androidx.camera.view.PreviewView previewView;
    /**
     * Assigned by the subclass's setViewModel; this class has no getter for it.
     */
    protected jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBackSidePhotoShootViewModel viewModel;

    /**
     * Several parameters share a type, so the order here must match the subclass's casts exactly
     * or the wrong view lands in a field.
     */
    protected PersonalIdentityBackSidePhotoShootBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout contentLayout
        , android.widget.TextView titleText
        , android.widget.ImageButton closeButton
        , android.widget.LinearLayout buttonLayout
        , android.widget.ImageView cardImageView
        , android.widget.ImageView frontImageView
        , android.widget.ImageView backImageView
        , android.widget.LinearLayout footerLayout
        , androidx.constraintlayout.widget.ConstraintLayout cameraContainer
        , app.binding.PinPadLayoutBinding headerBinding
        , androidx.constraintlayout.widget.ConstraintLayout guideLayout
        , android.widget.TextView instructionText
        , android.widget.TextView noteText
        , android.widget.TextView captionText
        , androidx.camera.view.PreviewView previewView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.closeButton = closeButton;
        this.buttonLayout = buttonLayout;
        this.cardImageView = cardImageView;
        this.frontImageView = frontImageView;
        this.backImageView = backImageView;
        this.footerLayout = footerLayout;
        this.cameraContainer = cameraContainer;
        this.headerBinding = headerBinding;
        this.guideLayout = guideLayout;
        this.instructionText = instructionText;
        this.noteText = noteText;
        this.captionText = captionText;
        this.previewView = previewView;
    }
    /**
     * Implemented by the concrete subclass, which stores the model and schedules a rebind.
     */
    public abstract void setViewModel(jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBackSidePhotoShootViewModel viewModel);
}
