/*
 * Holds the twenty-five views of a password entry form as public fields and keeps an
 * InputMobileSignatureCertPasswordFragmentViewModel for binding. The view model lives in a
 * protected field that getViewModel returns. Setting it is left to the abstract setViewModel, so a
 * concrete subclass decides what rebinding follows. setVariable here accepts no id, so the view
 * model can only be supplied through setViewModel unless a subclass overrides setVariable.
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
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterBullet;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;
import jp.go.fentaro.jpki.viewmodel.InputMobileSignatureCertPasswordFragmentViewModel;

abstract public class MobileSignatureCertPasswordBinding extends ViewDataBinding {
    @NonNull
    public final MjpkiTextViewWithHelpIcon passwordLabel;
    @NonNull
    public final MjpkiTextViewAfterHelpIcon passwordNoteLink;
    @NonNull
    public final MjpkiTextView guideText;
    @NonNull
    public final ConstraintLayout formLayout;
    @NonNull
    public final MjpkiTextViewAfterBullet bulletText;
    @NonNull
    public final MjpkiTextViewWithInfoIcon infoLabel;
    @NonNull
    public final MjpkiTextViewAfterInfoIcon infoSuffixText;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final MjpkiTextView errorText;
    @NonNull
    public final MjpkiTextView noteText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final MjpkiTextViewWithInfoIcon secondInfoLabel;
    @NonNull
    public final MjpkiTextViewAfterInfoIcon secondInfoSuffix;
    @NonNull
    public final Guideline topGuideline;
    @NonNull
    public final View dividerView;
    @NonNull
    public final MjpkiTextViewWithHelpIcon helpLabel;
    @NonNull
    public final MjpkiTextViewAfterHelpIconWithLinkIcon helpButton;
    @NonNull
    public final TextInputEditText passwordInput;
    @NonNull
    public final TextInputLayout passwordLayout;
    @NonNull
    public final Guideline bottomGuideline;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final View separatorView;
    @NonNull
    public final MjpkiTextView captionText;
    @NonNull
    public final Button webApplicationButton;
    /**
     * Starts null and is assigned only outside this class, so getViewModel can return null, as its
     * annotation says.
     */
    protected InputMobileSignatureCertPasswordFragmentViewModel viewModel;

    /**
     * Several parameter names differ from the fields they fill: hintLabel goes to
     * passwordNoteLink, descriptionText to guideText, linkLabel to helpButton and confirmButton to
     * webApplicationButton. Map by position, not by name, when changing this list.
     */
    protected MobileSignatureCertPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MjpkiTextViewWithHelpIcon passwordLabel
        , MjpkiTextViewAfterHelpIcon hintLabel
        , MjpkiTextView descriptionText
        , ConstraintLayout formLayout
        , MjpkiTextViewAfterBullet bulletText
        , MjpkiTextViewWithInfoIcon infoLabel
        , MjpkiTextViewAfterInfoIcon infoSuffixText
        , Button submitButton
        , MjpkiTextView errorText
        , MjpkiTextView noteText
        , ConstraintLayout contentLayout
        , ScrollView scrollView
        , MjpkiTextViewWithInfoIcon secondInfoLabel
        , MjpkiTextViewAfterInfoIcon secondInfoSuffix
        , Guideline topGuideline
        , View dividerView
        , MjpkiTextViewWithHelpIcon helpLabel
        , MjpkiTextViewAfterHelpIconWithLinkIcon linkLabel
        , TextInputEditText passwordInput
        , TextInputLayout passwordLayout
        , Guideline bottomGuideline
        , ImageView iconImage
        , View separatorView
        , MjpkiTextView captionText
        , Button confirmButton
    ) {
        // With 25 views in one positional list, order is the only link between caller and field.
        // Same-typed groups can be swapped without a compile error: the two Buttons, the two
        // ConstraintLayouts, the two Guidelines, the two plain Views and four plain
        // MjpkiTextViews.
        super(_bindingComponent, _root, _localFieldCount);
        this.passwordLabel = passwordLabel;
        this.passwordNoteLink = hintLabel;
        this.guideText = descriptionText;
        this.formLayout = formLayout;
        this.bulletText = bulletText;
        this.infoLabel = infoLabel;
        this.infoSuffixText = infoSuffixText;
        this.submitButton = submitButton;
        this.errorText = errorText;
        this.noteText = noteText;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.secondInfoLabel = secondInfoLabel;
        this.secondInfoSuffix = secondInfoSuffix;
        this.topGuideline = topGuideline;
        this.dividerView = dividerView;
        this.helpLabel = helpLabel;
        this.helpButton = linkLabel;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.bottomGuideline = bottomGuideline;
        this.iconImage = iconImage;
        this.separatorView = separatorView;
        this.captionText = captionText;
        this.webApplicationButton = confirmButton;
    }
    /**
     * Abstract, so each concrete binding decides how a new model is stored and what it refreshes;
     * getViewModel below only reports the stored field.
     */
    public abstract void setViewModel(@Nullable InputMobileSignatureCertPasswordFragmentViewModel viewModel);
    @Nullable
    public InputMobileSignatureCertPasswordFragmentViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
