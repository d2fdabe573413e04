/*
 * Holds the views of a form screen with a text input, a submit button and many text views of the
 * project's own types, plus an AppletViewModel. A subclass constructor assigns each view once, in
 * the order of the constructor parameters, and the fields stay public and final so callers reach
 * them directly. The model is stored through the abstract setViewModel and read back through
 * getViewModel. This class registers no observers; any binding logic lives in the concrete
 * subclass.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class InputFormBinding extends ViewDataBinding {
    /**
     * The field types are the project's own text view classes; their behaviour is not defined in
     * this class.
     */
    public final jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon helpTextOne;
    public final jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon helpTextTwo;
    public final android.widget.ImageView iconImage;
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView labelOne;
    public final jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterBullet bulletOne;
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView labelTwo;
    public final jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterBullet bulletTwo;
    public final android.view.View dividerView;
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView labelThree;
    public final androidx.constraintlayout.widget.ConstraintLayout formLayout;
    public final jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterBullet bulletThree;
    public final jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon infoTextOne;
    public final jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon infoIconOne;
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView labelFour;
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView labelFive;
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView labelSix;
    /**
     * Nested layouts are exposed alongside their children, so callers can reach either the
     * container or the views inside it.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout innerLayoutOne;
    public final androidx.constraintlayout.widget.ConstraintLayout innerLayoutTwo;
    public final android.widget.ScrollView scrollContainer;
    public final jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon infoTextTwo;
    public final jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon infoIconThree;
    public final androidx.constraintlayout.widget.Guideline startGuideline;
    public final android.widget.Button submitButton;
    public final jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon helpTextThree;
    public final jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon linkTextView;
    /**
     * The edit text and its surrounding TextInputLayout are separate fields, so callers can read
     * input from one and set hints or errors on the other.
     */
    public final com.google.android.material.textfield.TextInputEditText inputField;
    public final com.google.android.material.textfield.TextInputLayout inputLayout;
    public final androidx.constraintlayout.widget.Guideline endGuideline;
    public final android.view.View separatorView;
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView footerText;
    /**
     * Stays null until a subclass's setViewModel assigns it.
     */
    protected app.viewmodel.AppletViewModel viewModel;

    /**
     * The thirty views arrive in this fixed order. Because several parameters share a type,
     * swapping two of them in a subclass compiles but binds the wrong view.
     */
    protected InputFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon helpTextOne
        , jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon helpTextTwo
        , android.widget.ImageView iconImage
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView labelOne
        , jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterBullet bulletOne
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView labelTwo
        , jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterBullet bulletTwo
        , android.view.View dividerView
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView labelThree
        , androidx.constraintlayout.widget.ConstraintLayout formLayout
        , jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterBullet bulletThree
        , jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon infoTextOne
        , jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon infoIconOne
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView labelFour
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView labelFive
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView labelSix
        , androidx.constraintlayout.widget.ConstraintLayout innerLayoutOne
        , androidx.constraintlayout.widget.ConstraintLayout innerLayoutTwo
        , android.widget.ScrollView scrollContainer
        , jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon infoTextTwo
        , jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon infoIconThree
        , androidx.constraintlayout.widget.Guideline startGuideline
        , android.widget.Button submitButton
        , jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon helpTextThree
        , jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon linkTextView
        , com.google.android.material.textfield.TextInputEditText inputField
        , com.google.android.material.textfield.TextInputLayout inputLayout
        , androidx.constraintlayout.widget.Guideline endGuideline
        , android.view.View separatorView
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView footerText
    ) {
        // The base constructor must run first, so every view field below is assigned after it.
        super(_bindingComponent, _root, _localFieldCount);
        this.helpTextOne = helpTextOne;
        this.helpTextTwo = helpTextTwo;
        this.iconImage = iconImage;
        this.labelOne = labelOne;
        this.bulletOne = bulletOne;
        this.labelTwo = labelTwo;
        this.bulletTwo = bulletTwo;
        this.dividerView = dividerView;
        this.labelThree = labelThree;
        this.formLayout = formLayout;
        this.bulletThree = bulletThree;
        this.infoTextOne = infoTextOne;
        this.infoIconOne = infoIconOne;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.innerLayoutOne = innerLayoutOne;
        this.innerLayoutTwo = innerLayoutTwo;
        this.scrollContainer = scrollContainer;
        this.infoTextTwo = infoTextTwo;
        this.infoIconThree = infoIconThree;
        this.startGuideline = startGuideline;
        this.submitButton = submitButton;
        this.helpTextThree = helpTextThree;
        this.linkTextView = linkTextView;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.endGuideline = endGuideline;
        this.separatorView = separatorView;
        this.footerText = footerText;
    }
    /**
     * The subclass decides how the model is stored and when the views are rebound.
     */
    public abstract void setViewModel(app.viewmodel.AppletViewModel viewModel);
    /**
     * Returns the stored model, or null before one is set.
     */
    public app.viewmodel.AppletViewModel getViewModel() {
        return viewModel;
    }
}
