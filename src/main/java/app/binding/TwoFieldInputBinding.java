/*
 * Binds a screen with two text input fields and their labels to a PasswordUnlockViewModel,
 * exposing every view as a public final field. The constructor stores each argument in the field
 * of the same name, in declaration order, after the base binding is set up. The view model is not
 * a constructor argument. The subclass supplies it through the abstract setViewModel, and
 * getViewModel returns the protected field directly.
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

import app.viewmodel.PasswordUnlockViewModel;
import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;

public abstract class TwoFieldInputBinding extends ViewDataBinding {
    
    
    @NonNull
    public final MjpkiTextViewWithHelpIcon titleHelpText;
    
    
    @NonNull
    public final MjpkiTextViewAfterHelpIcon afterHelpText;
    
    
    @NonNull
    public final MjpkiTextView label1Text;
    
    
    @NonNull
    public final MjpkiTextView label2Text;

    @Bindable
    protected PasswordUnlockViewModel viewModel;
    
    
    @NonNull
    public final ConstraintLayout topLayout;
    
    
    @NonNull
    public final ConstraintLayout bottomLayout;
    
    
    @NonNull
    public final ScrollView scrollView;
    
    
    /**
     * The info text and the after-info text are held as two separate fields, infoText and
     * afterInfoText, so changing one leaves the other as it is.
     */
    @NonNull
    public final MjpkiTextViewWithInfoIcon infoText;
    
    
    @NonNull
    public final MjpkiTextViewAfterInfoIcon afterInfoText;
    
    
    @NonNull
    public final Guideline guideline;
    
    
    @NonNull
    public final Button submitButton;
    
    
    /**
     * firstEdit and secondEdit are separate TextInputEditText fields, each with its own
     * TextInputLayout field, firstLayout and secondLayout. Code that reads or validates input must
     * take each value from the matching edit field.
     */
    @NonNull
    public final TextInputEditText firstEdit;
    
    
    @NonNull
    public final TextInputLayout firstLayout;
    
    
    @NonNull
    public final TextInputEditText secondEdit;
    
    
    @NonNull
    public final TextInputLayout secondLayout;
    
    
    /**
     * A second Guideline, separate from guideline. Moving either one shifts only the views
     * constrained to that guideline.
     */
    @NonNull
    public final Guideline secondGuideline;
    
    
    @NonNull
    public final ImageView iconImage;
    
    
    @NonNull
    public final View divider;
    
    
    @NonNull
    public final MjpkiTextView footerText;
    
    
    @NonNull
    public final MjpkiTextView noteText;
    
    

    protected TwoFieldInputBinding(Object _bindingComponent, View _root,
        int _localFieldCount, MjpkiTextViewWithHelpIcon titleHelpText,
            MjpkiTextViewAfterHelpIcon afterHelpText, MjpkiTextView label1Text,
            MjpkiTextView label2Text, ConstraintLayout topLayout,
            ConstraintLayout bottomLayout, ScrollView scrollView,
            MjpkiTextViewWithInfoIcon infoText, MjpkiTextViewAfterInfoIcon afterInfoText,
            Guideline guideline, Button submitButton, TextInputEditText firstEdit,
            TextInputLayout firstLayout, TextInputEditText secondEdit,
            TextInputLayout secondLayout, Guideline secondGuideline, ImageView iconImage,
            View divider, MjpkiTextView footerText, MjpkiTextView noteText) {
        // Runs the base constructor first, as Java requires, so the root view and the observable
        // field count are in place before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleHelpText = titleHelpText;
        this.afterHelpText = afterHelpText;
        this.label1Text = label1Text;
        this.label2Text = label2Text;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.scrollView = scrollView;
        this.infoText = infoText;
        this.afterInfoText = afterInfoText;
        this.guideline = guideline;
        this.submitButton = submitButton;
        this.firstEdit = firstEdit;
        this.firstLayout = firstLayout;
        this.secondEdit = secondEdit;
        this.secondLayout = secondLayout;
        this.secondGuideline = secondGuideline;
        this.iconImage = iconImage;
        this.divider = divider;
        this.footerText = footerText;
        this.noteText = noteText;
    }

    /**
     * The annotation allows null, and the subclass implementation decides how the value is kept.
     */
    public abstract void setViewModel(@Nullable PasswordUnlockViewModel viewModel);

    /**
     * Returns null until a model has been stored in the field. There is no fallback, so callers
     * must check the result before using it.
     */
    @Nullable
    public PasswordUnlockViewModel getViewModel() {
        return viewModel;
    }
}
