/*
 * Declares the view references of a password-input screen and a slot for its view model. A
 * concrete subclass assigns every view once through the constructor and must implement
 * setViewModel. All view fields are public and final, so callers reach the views directly but
 * cannot replace them.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BasicFourInformationInputPasswordBinding extends ViewDataBinding {
    public final android.widget.Button nextButton;
    public final androidx.constraintlayout.widget.ConstraintLayout inputLayout;
    public final com.google.android.material.button.MaterialButton helpButton;
    public final android.widget.ImageView eyeIcon;
    public final com.google.android.material.textfield.TextInputEditText passwordField;
    public final androidx.constraintlayout.widget.ConstraintLayout passwordContainer;
    public final android.widget.TextView titleText;
    public final android.widget.TextView bodyText;
    public final android.widget.TextView captionText;
    /**
     * Binding object of an included layout rather than a plain view; its own fields reach the
     * views inside that include.
     */
    public final app.binding.PinPadLayoutBinding headerBinding;
    public final android.view.View topDivider;
    public final android.view.View bottomDivider;
    public final android.widget.ScrollView scrollContainer;
    public final android.widget.Space spacer;
    public final com.google.android.material.textfield.TextInputLayout passwordLayout;
    public final android.widget.ImageView toggleIcon;
    public final androidx.constraintlayout.widget.ConstraintLayout errorContainer;
    public final android.widget.TextView errorText;
    /**
     * Left for the concrete subclass to assign; this class offers no getter for it, so callers
     * cannot read the model back from here.
     */
    protected jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationInputPasswordViewModel viewModel;

    /**
     * The subclass supplies the views in this exact order. The local field count tells the base
     * class how many observable slots the subclass will register.
     */
    protected BasicFourInformationInputPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button nextButton
        , androidx.constraintlayout.widget.ConstraintLayout inputLayout
        , com.google.android.material.button.MaterialButton helpButton
        , android.widget.ImageView eyeIcon
        , com.google.android.material.textfield.TextInputEditText passwordField
        , androidx.constraintlayout.widget.ConstraintLayout passwordContainer
        , android.widget.TextView titleText
        , android.widget.TextView bodyText
        , android.widget.TextView captionText
        , app.binding.PinPadLayoutBinding headerBinding
        , android.view.View topDivider
        , android.view.View bottomDivider
        , android.widget.ScrollView scrollContainer
        , android.widget.Space spacer
        , com.google.android.material.textfield.TextInputLayout passwordLayout
        , android.widget.ImageView toggleIcon
        , androidx.constraintlayout.widget.ConstraintLayout errorContainer
        , android.widget.TextView errorText
    ) {
        // The base constructor must run first, so the view fields are assigned only after it.
        super(_bindingComponent, _root, _localFieldCount);
        this.nextButton = nextButton;
        this.inputLayout = inputLayout;
        this.helpButton = helpButton;
        this.eyeIcon = eyeIcon;
        this.passwordField = passwordField;
        this.passwordContainer = passwordContainer;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.captionText = captionText;
        this.headerBinding = headerBinding;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.scrollContainer = scrollContainer;
        this.spacer = spacer;
        this.passwordLayout = passwordLayout;
        this.toggleIcon = toggleIcon;
        this.errorContainer = errorContainer;
        this.errorText = errorText;
    }
    /**
     * Implemented by the concrete subclass; the parameter type fixes which view model this screen
     * can be bound to.
     */
    public abstract void setViewModel(jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationInputPasswordViewModel viewModel);
}
