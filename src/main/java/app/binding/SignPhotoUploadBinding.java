/*
 * Declares the fields for a photo upload screen: its views, a nested SelectorBinding for the
 * header, and a protected view model slot. The constructor sets each view field once. Subclasses
 * must implement setViewModel(), so binding the SignPhotoUploadViewModel is left to them.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SignPhotoUploadBinding extends ViewDataBinding {

    // fields
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.Button confirmButton;
    public final android.widget.TextView titleText;
    /**
     * A child binding rather than a view, so the header's own views are reached through this
     * field.
     */
    public final SelectorBinding photoHeader;
    public final View topDivider;
    public final View bottomDivider;
    public final android.widget.ImageButton closeButton;
    public final android.widget.Button nextButton;
    // variables
    protected jp.go.fentaro.passport.view.signphotoupload.SignPhotoUploadViewModel mViewModel;


    protected SignPhotoUploadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.Button confirmButton
        , android.widget.TextView titleText
        , SelectorBinding photoHeader
        , android.view.View topDivider
        , android.view.View bottomDivider
        , android.widget.ImageButton closeButton
        , android.widget.Button nextButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.confirmButton = confirmButton;
        this.titleText = titleText;
        this.photoHeader = photoHeader;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.closeButton = closeButton;
        this.nextButton = nextButton;
    }
    /**
     * Abstract: this class neither stores the argument nor requests a rebind. That work, and any
     * use of mViewModel, belongs to the subclass.
     */
    public abstract void setViewModel(jp.go.fentaro.passport.view.signphotoupload.SignPhotoUploadViewModel ViewModel);
}
