/*
 * Holds the fifteen parts of a camera capture screen as public fields. These include a CameraX
 * PreviewView, an ImageButton, three ImageViews and the nested PinPadLayoutBinding of an included
 * header layout. It keeps a PersonalIdentityFrontSidePhotoShootViewModel in a protected field that
 * the abstract setViewModel is left to fill. No getter is offered, and setVariable rejects every
 * id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityFrontSidePhotoShootViewModel;

abstract public class PersonalIdentityPhotoShootBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout overlayContainer;
    @NonNull
    public final TextView instructionText;
    @NonNull
    public final ImageButton captureButton;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final ImageView frameImage;
    @NonNull
    public final ImageView cornerImage;
    @NonNull
    public final LinearLayout controlsLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout cameraLayout;
    /**
     * A binding object, not a View; the header's views and values are reached through it.
     */
    @NonNull
    public final PinPadLayoutBinding headerBinding;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout footerLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView guideText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final PreviewView cameraPreview;
    /**
     * Starts null; nothing in this class assigns it, so its value depends on a subclass's
     * setViewModel.
     */
    protected PersonalIdentityFrontSidePhotoShootViewModel viewModel;

    /**
     * Arguments are positional. Three ImageViews, four TextViews, two LinearLayouts and two
     * ConstraintLayouts repeat types, so a reordered call still compiles but wires the wrong view.
     */
    protected PersonalIdentityPhotoShootBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout overlayContainer
        , TextView instructionText
        , ImageButton captureButton
        , LinearLayout bottomBar
        , ImageView previewImage
        , ImageView frameImage
        , ImageView cornerImage
        , LinearLayout controlsLayout
        , androidx.constraintlayout.widget.ConstraintLayout cameraLayout
        , PinPadLayoutBinding headerBinding
        , androidx.constraintlayout.widget.ConstraintLayout footerLayout
        , TextView titleText
        , TextView guideText
        , TextView hintText
        , PreviewView cameraPreview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.overlayContainer = overlayContainer;
        this.instructionText = instructionText;
        this.captureButton = captureButton;
        this.bottomBar = bottomBar;
        this.previewImage = previewImage;
        this.frameImage = frameImage;
        this.cornerImage = cornerImage;
        this.controlsLayout = controlsLayout;
        this.cameraLayout = cameraLayout;
        this.headerBinding = headerBinding;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.guideText = guideText;
        this.hintText = hintText;
        this.cameraPreview = cameraPreview;
    }
    public abstract void setViewModel(@Nullable PersonalIdentityFrontSidePhotoShootViewModel viewModel);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
