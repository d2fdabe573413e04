package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;
import jp.go.fentaro.jpki.viewmodel.InputMobileSignatureCertPasswordForExternalFragmentViewModel;

/**
 * Binding for the password entry form whose view model is
 * InputMobileSignatureCertPasswordForExternalFragmentViewModel.
 */
public abstract class PasswordInputFormBinding extends ViewDataBinding {
    
    
    @NonNull
    public final MjpkiTextViewWithHelpIcon titleWithHelpText;
    
    
    @NonNull
    public final MjpkiTextViewAfterHelpIcon helpLabelText;
    
    
    @NonNull
    public final MjpkiTextView passwordLabel;
    
    
    @NonNull
    public final MjpkiTextView hintText;
    
    
    @NonNull
    public final View dividerView;
    
    
    @NonNull
    public final MjpkiTextView errorText;
    
    
    @NonNull
    public final MjpkiTextView descriptionText;
    
    
    @NonNull
    public final MjpkiTextView linkText;
    
    
    @NonNull
    public final ConstraintLayout formLayout;
    
    
    @NonNull
    public final ConstraintLayout bottomLayout;
    
    
    @NonNull
    public final ScrollView scrollView;
    
    
    @NonNull
    public final MjpkiTextViewWithInfoIcon infoLabelText;
    
    
    @NonNull
    public final MjpkiTextViewAfterInfoIcon afterInfoText;
    
    
    @NonNull
    public final Guideline guideline;
    
    
    @NonNull
    public final View divider;
    
    
    @NonNull
    public final Button submitButton;
    
    
    @NonNull
    public final MjpkiTextViewWithHelpIcon helpText;
    
    
    @NonNull
    public final MjpkiTextViewAfterHelpIconWithLinkIcon linkHelpText;
    
    
    @NonNull
    public final TextInputEditText passwordEdit;
    
    
    @NonNull
    public final TextInputLayout passwordLayout;
    
    
    @NonNull
    public final MjpkiTextView counterText;
    
    /**
     * The only non-final field; it changes only through the subclass setViewModel and may be null.
     */
    @Bindable
    protected InputMobileSignatureCertPasswordForExternalFragmentViewModel viewModel;
    
    
    @NonNull
    public final Guideline startGuideline;
    
    
    @NonNull
    public final ImageView imageView;
    
    
    @NonNull
    public final View firstDivider;
    
    
    @NonNull
    public final View secondDivider;
    
    
    @NonNull
    public final MjpkiTextView footerText;
    
    
    @NonNull
    public final Button cancelButton;
    
    

    /**
     * Many arguments share types (MjpkiTextView, View, Guideline, Button), so the compiler cannot
     * catch swapped order; the subclass call must follow this exact sequence.
     */
    protected PasswordInputFormBinding(Object _bindingComponent, View _root,
        int _localFieldCount, MjpkiTextViewWithHelpIcon titleWithHelpText,
            MjpkiTextViewAfterHelpIcon helpLabelText, MjpkiTextView passwordLabel,
            MjpkiTextView hintText, View dividerView, MjpkiTextView errorText,
            MjpkiTextView descriptionText, MjpkiTextView linkText,
            ConstraintLayout formLayout, ConstraintLayout bottomLayout,
            ScrollView scrollView, MjpkiTextViewWithInfoIcon infoLabelText,
            MjpkiTextViewAfterInfoIcon afterInfoText, Guideline guideline, View divider,
            Button submitButton, MjpkiTextViewWithHelpIcon helpText,
            MjpkiTextViewAfterHelpIconWithLinkIcon linkHelpText, TextInputEditText passwordEdit,
            TextInputLayout passwordLayout, MjpkiTextView counterText, Guideline startGuideline,
            ImageView imageView, View firstDivider, View secondDivider,
            MjpkiTextView footerText, Button cancelButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleWithHelpText = titleWithHelpText;
        this.helpLabelText = helpLabelText;
        this.passwordLabel = passwordLabel;
        this.hintText = hintText;
        this.dividerView = dividerView;
        this.errorText = errorText;
        this.descriptionText = descriptionText;
        this.linkText = linkText;
        this.formLayout = formLayout;
        this.bottomLayout = bottomLayout;
        this.scrollView = scrollView;
        this.infoLabelText = infoLabelText;
        this.afterInfoText = afterInfoText;
        this.guideline = guideline;
        this.divider = divider;
        this.submitButton = submitButton;
        this.helpText = helpText;
        this.linkHelpText = linkHelpText;
        this.passwordEdit = passwordEdit;
        this.passwordLayout = passwordLayout;
        this.counterText = counterText;
        this.startGuideline = startGuideline;
        this.imageView = imageView;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.footerText = footerText;
        this.cancelButton = cancelButton;
    }

    /**
     * Implementations assign viewModel and request a rebind; passing null clears it.
     */
    public abstract void setViewModel(@Nullable InputMobileSignatureCertPasswordForExternalFragmentViewModel viewModel);

    /**
     * Returns null until a view model has been set.
     */
    @Nullable
    public InputMobileSignatureCertPasswordForExternalFragmentViewModel getViewModel() {
        return viewModel;
    }
}
