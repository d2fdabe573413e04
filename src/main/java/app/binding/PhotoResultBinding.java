/*
 * Abstract binding base for a photo result screen. It holds ten inflated views and one nested
 * binding as public final fields, plus a protected view model field. The constructor only passes
 * the observed-field count to ViewDataBinding and stores each argument. A concrete subclass
 * supplies the view mapping and implements setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBearerPhotoResultViewModel;

public abstract class PhotoResultBinding extends ViewDataBinding {

    /**
     * Protected so the concrete subclass can store the model in setViewModel and read it while
     * binding.
     */
    protected PersonalIdentityBearerPhotoResultViewModel viewModel;
    public final TextView titleText;
    /**
     * Holds a nested binding object rather than a view, so its own fields and rebinds are reached
     * through it.
     */
    public final SelectorBinding headerInclude;
    public final ImageView photoImage;
    public final ImageView secondaryImage;
    public final View firstDivider;
    public final View secondDivider;
    public final ConstraintLayout contentLayout;
    public final Button primaryButton;
    public final TextView messageText;
    public final Button secondaryButton;

    protected PhotoResultBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, SelectorBinding headerInclude, ImageView photoImage, ImageView secondaryImage, View firstDivider, View secondDivider, ConstraintLayout contentLayout, Button primaryButton, TextView messageText, Button secondaryButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.headerInclude = headerInclude;
        this.photoImage = photoImage;
        this.secondaryImage = secondaryImage;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.contentLayout = contentLayout;
        this.primaryButton = primaryButton;
        this.messageText = messageText;
        this.secondaryButton = secondaryButton;
    }

    public abstract void setViewModel(PersonalIdentityBearerPhotoResultViewModel viewModel);

}
