/*
 * Declares the view fields and view model slot for a screen that checks a mobile user certificate
 * PIN. The abstract class keeps the view model in a protected field and offers a getter, while
 * storing it and pushing it into the views is left to setViewModel in a subclass. The constructor
 * forwards the component, root and local field count to ViewDataBinding and then records every
 * view. The views include text blocks with help, info and link icons, input fields, containers,
 * guidelines and buttons.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;
import jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinForCheckOperationFragmentViewModel;

/**
 * InputMobileUserCertPinForCheckOperationFragmentViewModel を使う画面レイアウトのViewDataBinding定義クラス。
 */
public abstract class InputMobileUserCertPinCheckBinding extends ViewDataBinding {


    /**
     * Protected so that a subclass's setViewModel can assign it. getViewModel returns whatever was
     * last stored here, including null before any assignment.
     */
    protected InputMobileUserCertPinForCheckOperationFragmentViewModel viewModel;


    public final MjpkiTextViewWithHelpIcon pinHelpText;

    public final MjpkiTextViewAfterHelpIcon pinAfterHelpText;

    public final MjpkiTextView pinLabelText;

    public final MjpkiTextView pinDescriptionText;

    public final ConstraintLayout pinContainer;

    public final ConstraintLayout pinInputContainer;

    public final ConstraintLayout buttonContainer;

    public final NestedScrollView scrollContainer;

    public final MjpkiTextViewWithInfoIcon pinInfoText;

    public final MjpkiTextViewAfterInfoIcon pinAfterInfoText;

    public final Guideline pinGuideline;

    public final Button nextButton;

    public final MjpkiTextViewWithHelpIcon linkHelpText;

    public final MjpkiTextViewAfterHelpIconWithLinkIcon linkAfterHelpText;

    /**
     * The text input widgets come in four pairs, each a TextInputEditText with its
     * TextInputLayout. An error or hint for a field belongs on the layout of its pair, not on the
     * edit text.
     */
    public final TextInputEditText pinEditText;

    public final TextInputLayout pinInputLayout;

    public final TextInputEditText confirmEditText;

    public final TextInputLayout confirmInputLayout;

    public final TextInputEditText extraEditText;

    public final TextInputLayout extraInputLayout;

    public final TextInputEditText lastEditText;

    public final TextInputLayout lastInputLayout;

    public final ConstraintLayout footerContainer;

    public final Guideline footerGuideline;

    public final Button footerButton;

    public final ConstraintLayout headerContainer;

    public final ImageView iconImage;

    public final View dividerView;

    public final MjpkiTextView footerText;

    /**
     * Assignments follow the parameter order exactly. Many neighbouring parameters share a type
     * (several ConstraintLayouts, TextInputEditTexts and MjpkiTextView variants), so passing them
     * out of order would compile but bind the wrong views.
     */
    protected InputMobileUserCertPinCheckBinding(Object _bindingComponent, View _root, int _localFieldCount, MjpkiTextViewWithHelpIcon pinHelpText, MjpkiTextViewAfterHelpIcon pinAfterHelpText, MjpkiTextView pinLabelText, MjpkiTextView pinDescriptionText, ConstraintLayout pinContainer, ConstraintLayout pinInputContainer, ConstraintLayout buttonContainer, NestedScrollView scrollContainer, MjpkiTextViewWithInfoIcon pinInfoText, MjpkiTextViewAfterInfoIcon pinAfterInfoText, Guideline pinGuideline, Button nextButton, MjpkiTextViewWithHelpIcon linkHelpText, MjpkiTextViewAfterHelpIconWithLinkIcon linkAfterHelpText, TextInputEditText pinEditText, TextInputLayout pinInputLayout, TextInputEditText confirmEditText, TextInputLayout confirmInputLayout, TextInputEditText extraEditText, TextInputLayout extraInputLayout, TextInputEditText lastEditText, TextInputLayout lastInputLayout, ConstraintLayout footerContainer, Guideline footerGuideline, Button footerButton, ConstraintLayout headerContainer, ImageView iconImage, View dividerView, MjpkiTextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pinHelpText = pinHelpText;
        this.pinAfterHelpText = pinAfterHelpText;
        this.pinLabelText = pinLabelText;
        this.pinDescriptionText = pinDescriptionText;
        this.pinContainer = pinContainer;
        this.pinInputContainer = pinInputContainer;
        this.buttonContainer = buttonContainer;
        this.scrollContainer = scrollContainer;
        this.pinInfoText = pinInfoText;
        this.pinAfterInfoText = pinAfterInfoText;
        this.pinGuideline = pinGuideline;
        this.nextButton = nextButton;
        this.linkHelpText = linkHelpText;
        this.linkAfterHelpText = linkAfterHelpText;
        this.pinEditText = pinEditText;
        this.pinInputLayout = pinInputLayout;
        this.confirmEditText = confirmEditText;
        this.confirmInputLayout = confirmInputLayout;
        this.extraEditText = extraEditText;
        this.extraInputLayout = extraInputLayout;
        this.lastEditText = lastEditText;
        this.lastInputLayout = lastInputLayout;
        this.footerContainer = footerContainer;
        this.footerGuideline = footerGuideline;
        this.footerButton = footerButton;
        this.headerContainer = headerContainer;
        this.iconImage = iconImage;
        this.dividerView = dividerView;
        this.footerText = footerText;

    }

    /**
     * Nullable input: a subclass implementation must cope with null, which clears the screen's
     * source of data.
     */
    public abstract void setViewModel(@Nullable InputMobileUserCertPinForCheckOperationFragmentViewModel viewModel);

    /**
     * Reads the protected field directly, so it returns null until a view model has been stored.
     */
    @Nullable
    public InputMobileUserCertPinForCheckOperationFragmentViewModel getViewModel() {
        return viewModel;
    }

}
