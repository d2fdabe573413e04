/*
 * Holds final references to the views of a password-entry layout plus a nullable view model slot,
 * all handed in through one protected constructor that a subclass calls. The constructor first
 * passes the binding component, root view and local field count to ViewDataBinding, then stores
 * each view, so the view fields are set once and never change afterwards. The view model is read
 * through getViewModel, while setting it is left to subclasses through the abstract setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;
import jp.go.fentaro.jpki.viewmodel.InputMobileSignatureCertPasswordForCheckOperationFragmentViewModel;

public abstract class CertPasswordInputBinding extends ViewDataBinding {

    // views
    @NonNull
    public final MjpkiTextViewAfterHelpIconWithLinkIcon passwordHelpLinkText;
    @NonNull
    public final MjpkiTextViewAfterHelpIcon helpText;
    @NonNull
    public final View divider;
    @NonNull
    public final MjpkiTextViewWithInfoIcon infoText;
    @NonNull
    public final MjpkiTextViewAfterInfoIcon afterInfoText;
    @NonNull
    public final MjpkiTextView descriptionText;
    @NonNull
    public final MjpkiTextView footerText;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ConstraintLayout contentLayout;
    /**
     * Not final and never written by this class; it starts null, and only code with protected
     * access (a subclass or a class in app.binding) can write it.
     */
    @Nullable
    protected InputMobileSignatureCertPasswordForCheckOperationFragmentViewModel viewModel;
    @NonNull
    public final TextInputEditText passwordInput;
    @NonNull
    public final TextInputLayout passwordLayout;
    @NonNull
    public final MjpkiTextView passwordLabel;
    @NonNull
    public final MjpkiTextViewWithHelpIcon passwordHelpText;
    @NonNull
    public final ConstraintLayout inputLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final MjpkiTextViewWithHelpIcon helpTitleText;

    protected CertPasswordInputBinding(Object bindingComponent, View root
                                        , int localFieldCount
                                        , MjpkiTextViewWithHelpIcon helpTitleText, MjpkiTextViewAfterHelpIcon helpText, MjpkiTextView passwordLabel, MjpkiTextView descriptionText
                                        , ConstraintLayout contentLayout, ScrollView scrollView, ConstraintLayout inputLayout
                                        , MjpkiTextViewWithInfoIcon infoText, MjpkiTextViewAfterInfoIcon afterInfoText
                                        , Guideline startGuideline, Button submitButton
                                        , MjpkiTextViewWithHelpIcon passwordHelpText, MjpkiTextViewAfterHelpIconWithLinkIcon passwordHelpLinkText, TextInputEditText passwordInput, TextInputLayout passwordLayout, Guideline endGuideline, ImageView iconImage, View divider, MjpkiTextView footerText) {
        // Java requires the superclass call first; ViewDataBinding keeps the component, root and
        // count of observed fields that the rest of data binding relies on.
        super(bindingComponent, root, localFieldCount);
        this.helpTitleText = helpTitleText;
        this.helpText = helpText;
        this.passwordLabel = passwordLabel;
        this.descriptionText = descriptionText;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.inputLayout = inputLayout;
        this.infoText = infoText;
        this.afterInfoText = afterInfoText;
        this.startGuideline = startGuideline;
        this.submitButton = submitButton;
        this.passwordHelpText = passwordHelpText;
        this.passwordHelpLinkText = passwordHelpLinkText;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.endGuideline = endGuideline;
        this.iconImage = iconImage;
        this.divider = divider;
        this.footerText = footerText;
    }

    /**
     * Abstract, so each concrete subclass decides how the given view model, or null, is handled.
     */
    public abstract void setViewModel(@Nullable InputMobileSignatureCertPasswordForCheckOperationFragmentViewModel viewModel);

    /**
     * Returns the field as it stands, so it gives null until something has assigned it.
     */
    @Nullable
    public InputMobileSignatureCertPasswordForCheckOperationFragmentViewModel getViewModel() {
        return viewModel;
    }
}
