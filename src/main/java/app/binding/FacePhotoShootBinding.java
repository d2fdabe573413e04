/*
 * Holds the views of a face-photo capture screen as public final fields, together with a slot for
 * a FacePhotoShootViewModel used by layout expressions. A subclass calls the constructor once with
 * every view already created. Each reference is final, so the set of views stays fixed for the
 * life of the binding. The view model enters through the abstract setViewModel, which the subclass
 * implements. This class keeps the model in a protected field and offers no getter for it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.facephotoshoot.FacePhotoShootViewModel;

public abstract class FacePhotoShootBinding extends ViewDataBinding {
    
    
    @NonNull
    public final ImageButton backButton;
    
    
    @NonNull
    public final ImageButton shootButton;
    
    
    @NonNull
    public final RelativeLayout previewContainer;
    
    
    @NonNull
    public final TextView countdownText;
    
    
    @NonNull
    public final ImageButton switchCameraButton;
    
    
    /**
     * Typed as PinPadLayoutBinding rather than as a view class, so code that changes the toolbar
     * works through that object and not through a view held here.
     */
    @NonNull
    public final PinPadLayoutBinding toolbarInclude;
    
    
    @NonNull
    public final ConstraintLayout overlayLayout;
    
    
    @NonNull
    public final ConstraintLayout controlsLayout;
    
    
    @NonNull
    public final ImageView guideImage;
    
    
    @NonNull
    public final ImageView flashImage;
    
    
    @NonNull
    public final ConstraintLayout rootLayout;
    
    
    /**
     * Declared as a plain View, so only base View operations such as visibility or alpha are
     * available on it without a cast.
     */
    @NonNull
    public final View shutterView;
    
    
    @NonNull
    public final LinearLayout leftPanel;
    
    
    @NonNull
    public final LinearLayout rightPanel;
    
    
    @NonNull
    public final LinearLayout topPanel;
    
    
    @NonNull
    public final LinearLayout bottomPanel;
    
    
    @NonNull
    public final LinearLayout hintPanel;
    
    
    @NonNull
    public final TextView titleText;
    
    
    @NonNull
    public final TextView messageText;
    
    
    @NonNull
    public final TextView statusText;
    
    
    @NonNull
    public final TextView timerText;
    
    
    @NonNull
    public final TextView instructionText;
    
    
    /**
     * A CameraX PreviewView, the surface that shows the camera feed; nothing appears in it until a
     * Preview use case is connected to its surface provider.
     */
    @NonNull
    public final PreviewView cameraPreview;


    @Bindable
    protected FacePhotoShootViewModel viewModel;
    
    

    protected FacePhotoShootBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageButton backButton, ImageButton shootButton, RelativeLayout previewContainer,
            TextView countdownText, ImageButton switchCameraButton, PinPadLayoutBinding toolbarInclude,
            ConstraintLayout overlayLayout, ConstraintLayout controlsLayout,
            ImageView guideImage, ImageView flashImage, ConstraintLayout rootLayout,
            View shutterView, LinearLayout leftPanel, LinearLayout rightPanel,
            LinearLayout topPanel, LinearLayout bottomPanel, LinearLayout hintPanel,
            TextView titleText, TextView messageText, TextView statusText, TextView timerText,
            TextView instructionText, PreviewView cameraPreview) {
        // Java requires the base constructor to run first. It receives the binding component, the
        // root view and the count of observable fields the base class tracks, and all of this
        // happens before any view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.shootButton = shootButton;
        this.previewContainer = previewContainer;
        this.countdownText = countdownText;
        this.switchCameraButton = switchCameraButton;
        this.toolbarInclude = toolbarInclude;
        this.overlayLayout = overlayLayout;
        this.controlsLayout = controlsLayout;
        this.guideImage = guideImage;
        this.flashImage = flashImage;
        this.rootLayout = rootLayout;
        this.shutterView = shutterView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.hintPanel = hintPanel;
        this.titleText = titleText;
        this.messageText = messageText;
        this.statusText = statusText;
        this.timerText = timerText;
        this.instructionText = instructionText;
        this.cameraPreview = cameraPreview;
    }

    /**
     * The concrete subclass implements this and decides how the model is stored. The annotation
     * allows null.
     */
    public abstract void setViewModel(@Nullable FacePhotoShootViewModel viewModel);


  
}
