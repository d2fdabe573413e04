/*
 * Declares an abstract binding for an input screen with four TextInputEditText fields, their
 * TextInputLayout wrappers, buttons, labels and guidelines. It holds 28 final view references,
 * fixed once by the constructor, plus a bindable view model that a subclass sets through
 * setViewModel. The base class only stores what it is given, and all update logic belongs to a
 * subclass.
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
import jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinFragmentViewModel;

public abstract class InputMobileUserCertPinFragmentBinding extends ViewDataBinding {

    @NonNull
    public final MjpkiTextViewWithHelpIcon ebTv;
    @NonNull
    public final MjpkiTextViewAfterHelpIcon ebAfterTv;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final MjpkiTextView pinTv;
    @NonNull
    public final MjpkiTextView contentTv;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ScrollView scrollv;
    @NonNull
    public final MjpkiTextViewWithInfoIcon infoTv;
    @NonNull
    public final MjpkiTextViewAfterInfoIcon infoAfterTv;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final MjpkiTextViewWithHelpIcon helpTextWithIcon;
    @NonNull
    public final MjpkiTextViewAfterHelpIconWithLinkIcon afterHelpText;
    /**
     * The four edit texts and the four TextInputLayout fields are declared in alternating order,
     * each edit text directly before a layout.
     */
    @NonNull
    public final TextInputEditText pinEditText;
    @NonNull
    public final TextInputLayout firstTil;
    @NonNull
    public final TextInputEditText confirmEditText;
    @NonNull
    public final TextInputLayout secondTil;
    @NonNull
    public final TextInputEditText thirdEditText;
    @NonNull
    public final TextInputLayout thirdTil;
    @NonNull
    public final TextInputEditText fourthEditText;
    @NonNull
    public final TextInputLayout fourthTil;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final ConstraintLayout constraintLayout4;
    @NonNull
    public final ImageView icontIv;
    @NonNull
    public final View separatorV;
    @NonNull
    public final MjpkiTextView bottomTv;
    @Bindable
    protected InputMobileUserCertPinFragmentViewModel viewModel;

    /**
     * Only stores references and touches no listener, tag or visibility, so any setup belongs in
     * the subclass constructor. Views must be passed in this parameter order.
     */
    protected InputMobileUserCertPinFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , MjpkiTextViewWithHelpIcon ebTv
        , MjpkiTextViewAfterHelpIcon ebAfterTv
        , Button submitButton
        , MjpkiTextView pinTv
        , MjpkiTextView contentTv
        , ConstraintLayout rootLayout
        , ScrollView scrollv
        , MjpkiTextViewWithInfoIcon infoTv
        , MjpkiTextViewAfterInfoIcon infoAfterTv
        , Button cancelButton
        , Guideline startGuideline
        , MjpkiTextViewWithHelpIcon helpTextWithIcon
        , MjpkiTextViewAfterHelpIconWithLinkIcon afterHelpText
        , TextInputEditText pinEditText
        , TextInputLayout firstTil
        , TextInputEditText confirmEditText
        , TextInputLayout secondTil
        , TextInputEditText thirdEditText
        , TextInputLayout thirdTil
        , TextInputEditText fourthEditText
        , TextInputLayout fourthTil
        , ConstraintLayout constraintLayout
        , Guideline endGuideline
        , Button nextButton
        , ConstraintLayout constraintLayout4
        , ImageView icontIv
        , View separatorV
        , MjpkiTextView bottomTv
        ) {
        // localFieldCount is passed on to ViewDataBinding, which sizes its table of observed
        // fields from it.
        super(bindingComponent, root, localFieldCount);
        this.ebTv = ebTv;
        this.ebAfterTv = ebAfterTv;
        this.submitButton = submitButton;
        this.pinTv = pinTv;
        this.contentTv = contentTv;
        this.rootLayout = rootLayout;
        this.scrollv = scrollv;
        this.infoTv = infoTv;
        this.infoAfterTv = infoAfterTv;
        this.cancelButton = cancelButton;
        this.startGuideline = startGuideline;
        this.helpTextWithIcon = helpTextWithIcon;
        this.afterHelpText = afterHelpText;
        this.pinEditText = pinEditText;
        this.firstTil = firstTil;
        this.confirmEditText = confirmEditText;
        this.secondTil = secondTil;
        this.thirdEditText = thirdEditText;
        this.thirdTil = thirdTil;
        this.fourthEditText = fourthEditText;
        this.fourthTil = fourthTil;
        this.constraintLayout = constraintLayout;
        this.endGuideline = endGuideline;
        this.nextButton = nextButton;
        this.constraintLayout4 = constraintLayout4;
        this.icontIv = icontIv;
        this.separatorV = separatorV;
        this.bottomTv = bottomTv;
    }
    /**
     * null is allowed by the annotation, so any expression a subclass evaluates against the model
     * has to handle it.
     */
    public abstract void setViewModel(@Nullable InputMobileUserCertPinFragmentViewModel ViewModel);
}
