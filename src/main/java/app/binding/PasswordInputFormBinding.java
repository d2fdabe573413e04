/*
 * Connects a password entry screen to an
 * InputMobileSignatureCertPasswordForExternalFragmentViewModel and exposes its views as public
 * final fields. The subclass passes all the views to the constructor, which stores several of them
 * under field names that differ from their parameter names. Because of this, the position in the
 * parameter list, not the field name, decides which view lands in which field. The view model
 * arrives through the abstract setViewModel and is read back through getViewModel, which returns
 * the protected field as it is.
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

public abstract class PasswordInputFormBinding extends ViewDataBinding {
    
    
    @NonNull
    public final MjpkiTextViewWithHelpIcon titleWithHelpText;
    
    
    @NonNull
    public final MjpkiTextViewAfterHelpIcon passwordNoteLink;
    
    
    @NonNull
    public final MjpkiTextView requestContentLabel;
    
    
    @NonNull
    public final MjpkiTextView subtitleNote;
    
    
    @NonNull
    public final View dividerView;
    
    
    @NonNull
    public final MjpkiTextView requestContentText;
    
    
    @NonNull
    public final MjpkiTextView subtitleText;
    
    
    @NonNull
    public final MjpkiTextView siteUrlText;
    
    
    @NonNull
    public final ConstraintLayout contentLayout;
    
    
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
    public final Button signButton;
    
    
    @NonNull
    public final MjpkiTextViewWithHelpIcon helpText;
    
    
    @NonNull
    public final MjpkiTextViewAfterHelpIconWithLinkIcon helpButton;
    
    
    /**
     * Receives the constructor's passwordEdit argument. It is the edit field to read the entered
     * password from.
     */
    @NonNull
    public final TextInputEditText passwordInput;
    
    
    @NonNull
    public final TextInputLayout passwordLayout;
    
    
    @NonNull
    public final MjpkiTextView counterText;
    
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
    public final MjpkiTextView browserApplicationLabel;
    
    
    @NonNull
    public final Button browserApplicationLink;
    
    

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
        // The helpLabelText argument is stored as passwordNoteLink. The next lines store
        // passwordLabel as requestContentLabel, hintText as subtitleNote, errorText as
        // requestContentText, descriptionText as subtitleText and linkText as siteUrlText, so
        // reordering these parameters would silently swap the views.
        this.passwordNoteLink = helpLabelText;
        this.requestContentLabel = passwordLabel;
        this.subtitleNote = hintText;
        this.dividerView = dividerView;
        this.requestContentText = errorText;
        this.subtitleText = descriptionText;
        this.siteUrlText = linkText;
        // The formLayout argument becomes the contentLayout field.
        this.contentLayout = formLayout;
        this.bottomLayout = bottomLayout;
        this.scrollView = scrollView;
        this.infoLabelText = infoLabelText;
        this.afterInfoText = afterInfoText;
        this.guideline = guideline;
        this.divider = divider;
        // The submitButton argument becomes signButton, and two lines below linkHelpText becomes
        // helpButton. A click listener meant for the submit view must therefore go on signButton.
        this.signButton = submitButton;
        this.helpText = helpText;
        this.helpButton = linkHelpText;
        // The passwordEdit argument is kept as passwordInput, and the layout argument keeps its
        // own name.
        this.passwordInput = passwordEdit;
        this.passwordLayout = passwordLayout;
        this.counterText = counterText;
        this.startGuideline = startGuideline;
        this.imageView = imageView;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        // The last two arguments, footerText and cancelButton, are stored as
        // browserApplicationLabel and browserApplicationLink.
        this.browserApplicationLabel = footerText;
        this.browserApplicationLink = cancelButton;
    }

    /**
     * The subclass implementation is where the model is stored, and the annotation allows a null
     * argument.
     */
    public abstract void setViewModel(@Nullable InputMobileSignatureCertPasswordForExternalFragmentViewModel viewModel);

    /**
     * Returns the field with no fallback, so the result is null until a model has been stored and
     * callers must check it before use.
     */
    @Nullable
    public InputMobileSignatureCertPasswordForExternalFragmentViewModel getViewModel() {
        return viewModel;
    }
}
