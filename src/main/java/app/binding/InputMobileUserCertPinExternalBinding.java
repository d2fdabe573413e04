/*
 * Holds final references to every view of a PIN entry screen, plus a slot for its view model. The
 * protected constructor passes the binding component, root and observed-field count to
 * ViewDataBinding. It then takes each view as a positional argument and stores it in the matching
 * field. setViewModel is left abstract for a subclass, and getViewModel returns whatever the
 * protected viewModel field holds. The class has no binding logic of its own.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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
import jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinForExternalFragmentViewModel;

public abstract class InputMobileUserCertPinExternalBinding extends ViewDataBinding {
    /**
     * Every view field is public and final: each is assigned once in the constructor and never
     * reassigned, so callers read them directly without getters.
     */
    public final MjpkiTextViewWithHelpIcon textWithHelpIcon;

    public final MjpkiTextViewAfterHelpIcon textAfterHelpIcon;

    public final ConstraintLayout mainLayout;

    public final MjpkiTextView titleText;

    public final MjpkiTextView subtitleText;

    public final MjpkiTextView messageText;

    public final MjpkiTextView footerText;

    public final ConstraintLayout contentLayout;

    public final ConstraintLayout bottomLayout;

    public final NestedScrollView scrollContent;

    public final MjpkiTextViewWithInfoIcon infoTextWithIcon;

    public final MjpkiTextViewAfterInfoIcon infoTextAfterIcon;

    /**
     * The two Guideline fields, guideline and pinGuideline, share a type and differ only by their
     * constructor position.
     */
    public final Guideline guideline;

    public final View divider;

    public final Button submitButton;

    public final MjpkiTextViewWithHelpIcon helpTextWithIcon;

    public final MjpkiTextViewAfterHelpIconWithLinkIcon linkTextAfterIcon;

    /**
     * The four TextInputEditText fields each come just before a TextInputLayout field, in the same
     * alternating order as the constructor parameters.
     */
    public final TextInputEditText pinInput;

    public final TextInputLayout pinInputLayout;

    public final TextInputEditText pinConfirmInput;

    public final TextInputLayout pinConfirmLayout;

    public final TextInputEditText pinNewInput;

    public final TextInputLayout pinNewLayout;

    public final TextInputEditText pinRepeatInput;

    public final TextInputLayout pinRepeatLayout;

    public final ConstraintLayout pinFormLayout;

    public final MjpkiTextView pinHintText;

    public final Guideline pinGuideline;

    /**
     * Four Button fields, submitButton, nextButton, cancelButton and confirmButton, are likewise
     * told apart only by position.
     */
    public final Button nextButton;

    public final ConstraintLayout keypadLayout;

    public final MjpkiTextView keypadHintText;

    public final ImageView iconImage;

    public final View iconDivider;

    public final MjpkiTextView footerHintText;

    public final Button cancelButton;

    public final Button confirmButton;

    /**
     * This class never writes this field, so it stays null unless a subclass assigns it.
     */
    protected InputMobileUserCertPinForExternalFragmentViewModel viewModel;

    /**
     * Several parameters share a type: seven MjpkiTextView, five ConstraintLayout, four Button and
     * four TextInputEditText. Swapping two of the same type still compiles but stores the wrong
     * view in a field, so callers must pass the views in exactly the declared order.
     */
    protected InputMobileUserCertPinExternalBinding(Object _bindingComponent, View _root, int _localFieldCount, MjpkiTextViewWithHelpIcon textWithHelpIcon,
                                                    MjpkiTextViewAfterHelpIcon textAfterHelpIcon, ConstraintLayout mainLayout,
                                                    MjpkiTextView titleText, MjpkiTextView subtitleText,
                                                    MjpkiTextView messageText, MjpkiTextView footerText, ConstraintLayout contentLayout,
                                                    ConstraintLayout bottomLayout, NestedScrollView scrollContent,
                                                    MjpkiTextViewWithInfoIcon infoTextWithIcon, MjpkiTextViewAfterInfoIcon infoTextAfterIcon, Guideline guideline,
                                                    View divider, Button submitButton, MjpkiTextViewWithHelpIcon helpTextWithIcon,
                                                    MjpkiTextViewAfterHelpIconWithLinkIcon linkTextAfterIcon, TextInputEditText pinInput,
                                                    TextInputLayout pinInputLayout, TextInputEditText pinConfirmInput,
                                                    TextInputLayout pinConfirmLayout, TextInputEditText pinNewInput,
                                                    TextInputLayout pinNewLayout, TextInputEditText pinRepeatInput,
                                                    TextInputLayout pinRepeatLayout, ConstraintLayout pinFormLayout, MjpkiTextView pinHintText, Guideline pinGuideline, Button nextButton,
                                                    ConstraintLayout keypadLayout, MjpkiTextView keypadHintText,
                                                    ImageView iconImage, View iconDivider, MjpkiTextView footerHintText,
                                                    Button cancelButton, Button confirmButton) {
        // _localFieldCount sizes the parent's table of observed fields; this class registers none
        // of its own.
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument is stored as is, with no null check, so a null argument leaves a null
        // field.
        this.textWithHelpIcon = textWithHelpIcon;
        this.textAfterHelpIcon = textAfterHelpIcon;
        this.mainLayout = mainLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.messageText = messageText;
        this.footerText = footerText;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
        this.scrollContent = scrollContent;
        this.infoTextWithIcon = infoTextWithIcon;
        this.infoTextAfterIcon = infoTextAfterIcon;
        this.guideline = guideline;
        this.divider = divider;
        this.submitButton = submitButton;
        this.helpTextWithIcon = helpTextWithIcon;
        this.linkTextAfterIcon = linkTextAfterIcon;
        this.pinInput = pinInput;
        this.pinInputLayout = pinInputLayout;
        this.pinConfirmInput = pinConfirmInput;
        this.pinConfirmLayout = pinConfirmLayout;
        this.pinNewInput = pinNewInput;
        this.pinNewLayout = pinNewLayout;
        this.pinRepeatInput = pinRepeatInput;
        this.pinRepeatLayout = pinRepeatLayout;
        this.pinFormLayout = pinFormLayout;
        this.pinHintText = pinHintText;
        this.pinGuideline = pinGuideline;
        this.nextButton = nextButton;
        this.keypadLayout = keypadLayout;
        this.keypadHintText = keypadHintText;
        this.iconImage = iconImage;
        this.iconDivider = iconDivider;
        this.footerHintText = footerHintText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    /**
     * Left to a subclass; nothing in this class assigns viewModel.
     */
    public abstract void setViewModel(InputMobileUserCertPinForExternalFragmentViewModel viewModel);

    /**
     * Returns null until a subclass has assigned viewModel.
     */
    public InputMobileUserCertPinForExternalFragmentViewModel getViewModel() {
        return viewModel;
    }
}
