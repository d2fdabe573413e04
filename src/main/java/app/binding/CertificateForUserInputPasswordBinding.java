/*
 * Declares the typed view references for a screen built around a text-input field inside its
 * layout wrapper, with buttons, texts, images and a nested pin-pad binding, plus a nullable
 * view-model slot. A concrete subclass calls the protected constructor with the views it has
 * found, and each reference then stays fixed for the life of the binding. The view model can only
 * be set through the abstract setViewModel, so callers rely on the subclass to store it.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserInputPasswordViewModel;

/**
 * Extends ViewDataBinding, so the base class owns the root view and rebind scheduling; this class
 * only adds the view references.
 */
public abstract class CertificateForUserInputPasswordBinding extends ViewDataBinding {

    @NonNull
    public final Button actionButton;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextInputEditText passwordInput;

    @NonNull
    public final ConstraintLayout contentLayout2;

    @NonNull
    public final TextView titleText2;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Unlike the other fields this is a binding, not a view, so the included layout's views are
     * reached through it rather than directly.
     */
    @NonNull
    public final PinPadLayoutBinding headerBinding2;

    @NonNull
    public final View topDivider2;

    @NonNull
    public final View bottomDivider2;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final Space spacerView;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextInputLayout passwordLayout;

    @NonNull
    public final ImageView helpImage;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView errorText;

    // Variables
    protected CertificateForUserInputPasswordViewModel mViewModel;

    /**
     * Every reference is marked non-null, so a subclass must pass a real view for each argument;
     * the argument order is the only link between a view and its field.
     */
    protected CertificateForUserInputPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button actionButton, ConstraintLayout headerLayout1, MaterialButton submitButton,
            ImageView iconImage, TextInputEditText passwordInput, ConstraintLayout contentLayout2,
            TextView titleText2, TextView messageText, TextView subtitleText,
            PinPadLayoutBinding headerBinding2, View topDivider2, View bottomDivider2,
            ScrollView scrollView, Space spacerView, TextView hintText,
            TextInputLayout passwordLayout, ImageView helpImage,
            ConstraintLayout rootLayout, TextView errorText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        // The parameter is named headerLayout1 but is stored in headerLayout; keep this pairing if
        // the signature changes.
        this.headerLayout = headerLayout1;
        this.submitButton = submitButton;
        this.iconImage = iconImage;
        this.passwordInput = passwordInput;
        this.contentLayout2 = contentLayout2;
        this.titleText2 = titleText2;
        this.messageText = messageText;
        this.subtitleText = subtitleText;
        this.headerBinding2 = headerBinding2;
        this.topDivider2 = topDivider2;
        this.bottomDivider2 = bottomDivider2;
        this.scrollView = scrollView;
        this.spacerView = spacerView;
        this.hintText = hintText;
        this.passwordLayout = passwordLayout;
        this.helpImage = helpImage;
        this.rootLayout = rootLayout;
        this.errorText = errorText;
    }

    /**
     * Accepts null, so an implementation must handle clearing the view model as well as setting
     * one.
     */
    public abstract void setViewModel(@Nullable CertificateForUserInputPasswordViewModel viewModel);

}
