/*
 * Abstract data binding base for a PIN or identity input screen. The screen has four numbered text
 * input fields, each with its own TextInputLayout, along with icon-decorated help, info and link
 * texts, labelled sections, a scroll view, guidelines, a footer and several buttons. A concrete
 * subclass finds every view and passes them to one constructor, which stores them in public final
 * fields under the same names as its parameters. The subclass also implements setViewModel for a
 * PinValidationViewModel, kept in the protected viewModel field and read back through
 * getViewModel.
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

import app.viewmodel.PinValidationViewModel;
import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;

public abstract class PersonalIdentityInputBinding extends ViewDataBinding {

    /**
     * iconHelpText and iconAfterHelpText are custom text views that draw a help icon with or after
     * their text.
     */
    @androidx.annotation.NonNull
    public final MjpkiTextViewWithHelpIcon iconHelpText;
    @androidx.annotation.NonNull
    public final MjpkiTextViewAfterHelpIcon iconAfterHelpText;
    /**
     * Four section containers, numbered in the order the constructor receives them.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout sectionLayout1;
    @androidx.annotation.NonNull
    public final ConstraintLayout sectionLayout2;
    @androidx.annotation.NonNull
    public final android.widget.ImageView iconImage;
    /**
     * Five plain labels, numbered in constructor order; several parameters share the MjpkiTextView
     * type, so their positions decide which label is which.
     */
    @androidx.annotation.NonNull
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView labelText1;
    @androidx.annotation.NonNull
    public final MjpkiTextView labelText2;
    @androidx.annotation.NonNull
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView labelText3;
    @androidx.annotation.NonNull
    public final MjpkiTextView labelText4;
    @androidx.annotation.NonNull
    public final MjpkiTextView labelText5;
    @androidx.annotation.NonNull
    public final ConstraintLayout sectionLayout3;
    @androidx.annotation.NonNull
    public final ConstraintLayout sectionLayout4;
    /**
     * A NestedScrollView, unlike the plain ScrollView used by the other scrolling bindings in this
     * package.
     */
    @androidx.annotation.NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    /**
     * Text views decorated with an info icon, one with the icon and one after it.
     */
    @androidx.annotation.NonNull
    public final MjpkiTextViewWithInfoIcon infoText;
    @androidx.annotation.NonNull
    public final MjpkiTextViewAfterInfoIcon infoAfterText;
    @androidx.annotation.NonNull
    public final Guideline topGuideline;
    /**
     * The first two of five plain Buttons; with footerButton and actionButton1 to 3 they all share
     * a type, so only constructor order tells them apart.
     */
    @androidx.annotation.NonNull
    public final android.widget.Button primaryButton;
    @androidx.annotation.NonNull
    public final android.widget.Button secondaryButton;
    /**
     * helpText carries a help icon and linkText a help icon with a link icon; they are separate
     * from iconHelpText and iconAfterHelpText above.
     */
    @androidx.annotation.NonNull
    public final MjpkiTextViewWithHelpIcon helpText;
    @androidx.annotation.NonNull
    public final MjpkiTextViewAfterHelpIconWithLinkIcon linkText;
    /**
     * inputEditText1 to 4 and inputLayout1 to 4 pair up by number; the constructor receives each
     * edit text just before its layout, and mixing the pairs would attach input to the wrong
     * field.
     */
    @androidx.annotation.NonNull
    public final com.google.android.material.textfield.TextInputEditText inputEditText1;
    @androidx.annotation.NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayout1;
    @androidx.annotation.NonNull
    public final com.google.android.material.textfield.TextInputEditText inputEditText2;
    @androidx.annotation.NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayout2;
    @androidx.annotation.NonNull
    public final com.google.android.material.textfield.TextInputEditText inputEditText3;
    @androidx.annotation.NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayout3;
    @androidx.annotation.NonNull
    public final com.google.android.material.textfield.TextInputEditText inputEditText4;
    @androidx.annotation.NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayout4;
    /**
     * Container and heading for the block of input fields.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout inputSection;
    @androidx.annotation.NonNull
    public final MjpkiTextView inputTitleText;
    @androidx.annotation.NonNull
    public final Guideline bottomGuideline;
    /**
     * Footer group: a button, its container, a divider and a text view.
     */
    @androidx.annotation.NonNull
    public final android.widget.Button footerButton;
    @androidx.annotation.NonNull
    public final ConstraintLayout footerLayout;
    @androidx.annotation.NonNull
    public final android.view.View footerDivider;
    @androidx.annotation.NonNull
    public final MjpkiTextView footerText;
    /**
     * Three further action buttons, numbered in the order they are passed to the constructor.
     */
    @androidx.annotation.NonNull
    public final android.widget.Button actionButton1;
    @androidx.annotation.NonNull
    public final android.widget.Button actionButton2;
    @androidx.annotation.NonNull
    public final android.widget.Button actionButton3;
    /**
     * Null until a concrete subclass's setViewModel stores a model.
     */
    @androidx.annotation.Nullable
    protected PinValidationViewModel viewModel;

    /**
     * Every argument is assigned to the field of the same name; callers must keep this exact
     * order, because many parameters share a type and a wrong order still compiles.
     */
    protected PersonalIdentityInputBinding(Object bindingComponent, View root
        , int localFieldCount, MjpkiTextViewWithHelpIcon iconHelpText
        , MjpkiTextViewAfterHelpIcon iconAfterHelpText
        , ConstraintLayout sectionLayout1, ConstraintLayout sectionLayout2
        , ImageView iconImage, MjpkiTextView labelText1
        , MjpkiTextView labelText2, MjpkiTextView labelText3
        , MjpkiTextView labelText4, MjpkiTextView labelText5
        , ConstraintLayout sectionLayout3, ConstraintLayout sectionLayout4
        , NestedScrollView scrollView, MjpkiTextViewWithInfoIcon infoText
        , MjpkiTextViewAfterInfoIcon infoAfterText
        , Guideline topGuideline, Button primaryButton, Button secondaryButton
        , MjpkiTextViewWithHelpIcon helpText, MjpkiTextViewAfterHelpIconWithLinkIcon linkText
        , TextInputEditText inputEditText1, TextInputLayout inputLayout1
        , TextInputEditText inputEditText2, TextInputLayout inputLayout2
        , TextInputEditText inputEditText3, TextInputLayout inputLayout3
        , TextInputEditText inputEditText4, TextInputLayout inputLayout4
        , ConstraintLayout inputSection, MjpkiTextView inputTitleText, Guideline bottomGuideline
        , Button footerButton, ConstraintLayout footerLayout, View footerDivider
        , MjpkiTextView footerText, Button actionButton1, Button actionButton2, Button actionButton3) {
        // localFieldCount is the number of observable fields the concrete subclass registers, and
        // it sizes the listener storage in the base class.
        super(bindingComponent, root, localFieldCount);
        this.iconHelpText = iconHelpText;
        this.iconAfterHelpText = iconAfterHelpText;
        this.sectionLayout1 = sectionLayout1;
        this.sectionLayout2 = sectionLayout2;
        this.iconImage = iconImage;
        this.labelText1 = labelText1;
        this.labelText2 = labelText2;
        this.labelText3 = labelText3;
        this.labelText4 = labelText4;
        this.labelText5 = labelText5;
        this.sectionLayout3 = sectionLayout3;
        this.sectionLayout4 = sectionLayout4;
        this.scrollView = scrollView;
        this.infoText = infoText;
        this.infoAfterText = infoAfterText;
        this.topGuideline = topGuideline;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.helpText = helpText;
        this.linkText = linkText;
        this.inputEditText1 = inputEditText1;
        this.inputLayout1 = inputLayout1;
        this.inputEditText2 = inputEditText2;
        this.inputLayout2 = inputLayout2;
        this.inputEditText3 = inputEditText3;
        this.inputLayout3 = inputLayout3;
        this.inputEditText4 = inputEditText4;
        this.inputLayout4 = inputLayout4;
        this.inputSection = inputSection;
        this.inputTitleText = inputTitleText;
        this.bottomGuideline = bottomGuideline;
        this.footerButton = footerButton;
        this.footerLayout = footerLayout;
        this.footerDivider = footerDivider;
        this.footerText = footerText;
        this.actionButton1 = actionButton1;
        this.actionButton2 = actionButton2;
        this.actionButton3 = actionButton3;
    }
    /**
     * Implementations are expected to store the model in viewModel, mark it dirty and request a
     * rebind.
     */
    public abstract void setViewModel(@androidx.annotation.Nullable PinValidationViewModel viewModel);
    /**
     * Returns the model last stored, or null if none was set.
     */
    @androidx.annotation.Nullable
    public PinValidationViewModel getViewModel() {
        return viewModel;
    }

}
