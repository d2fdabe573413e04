/*
 * Declares the abstract binding for a help and password-input layout: twenty-six views held as
 * public final fields, plus a PasswordInputViewModel reference that the views can be bound to. The
 * constructor takes the views in its own positional order, passes the binding component, root and
 * local field count to ViewDataBinding, and stores each view in the field of the same name. The
 * model is the only mutable state. getDataModel reads the protected field, and a subclass's
 * setDataModel is the only declared way to change it.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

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
import app.viewmodel.PasswordInputViewModel;

/**
 * Help and password input binding; the view model is passed in by setDataModel.
 */
public abstract class JpkiFragmentInputCardSignatureCertPasswordWithoutSelectCertBinding extends ViewDataBinding {

    /**
     * These fields carry no nullness annotations, and the constructor stores whatever it is given,
     * including null.
     */
    public final Button actionButton;

    /**
     * Several views of the same custom type come in pairs, such as helpTextWithIcon and
     * linkWithHelpIcon, and only the field name tells them apart.
     */
    public final MjpkiTextViewWithHelpIcon helpTextWithIcon;
    public final MjpkiTextViewAfterBullet bulletText;

    public final ConstraintLayout contentLayout;

    public final TextInputLayout inputLayout;

    public final MjpkiTextViewAfterInfoIcon infoAfterIconText;
    public final MjpkiTextViewAfterInfoIcon noticeAfterIconText;
    public final MjpkiTextViewWithInfoIcon infoWithIconText;
    public final ImageView logoImage;

    public final MjpkiTextViewAfterHelpIcon helpTextAfterIcon;
    public final MjpkiTextViewAfterHelpIconWithLinkIcon linkAfterHelpIconWithLink;
    public final MjpkiTextViewWithHelpIcon linkWithHelpIcon;

    public final ScrollView scrollView;

    public final Button secondaryButton;

    public final MjpkiTextViewWithInfoIcon noticeWithIconText;
    public final TextInputEditText inputField;

    public final MjpkiTextView captionText;
    public final MjpkiTextView hintText;

    /**
     * This stays null until setDataModel is called, so getDataModel may return null.
     */
    protected PasswordInputViewModel mDataModel;

    public final MjpkiTextView noteText;

    public final MjpkiTextView titleText;

    public final ConstraintLayout bodyLayout;

    public final Guideline bottomGuideline;

    public final Guideline guideline;

    public final View separatorView;
    public final ConstraintLayout footerLayout;

    public final View dividerView;

    /**
     * The constructor order is unlike the field order, and calls pass the views by position, so
     * mixing up two views of the same type goes unnoticed at compile time.
     */
    protected JpkiFragmentInputCardSignatureCertPasswordWithoutSelectCertBinding(Object obj, View view, int i, MjpkiTextViewWithHelpIcon helpTextWithIcon, MjpkiTextViewAfterHelpIcon helpTextAfterIcon, ImageView logoImage, MjpkiTextView titleText, ConstraintLayout bodyLayout, MjpkiTextViewAfterBullet bulletText, MjpkiTextViewWithInfoIcon infoWithIconText, MjpkiTextViewAfterInfoIcon infoAfterIconText, MjpkiTextView noteText, MjpkiTextView captionText, ConstraintLayout contentLayout, ConstraintLayout footerLayout, ScrollView scrollView, MjpkiTextViewWithInfoIcon noticeWithIconText, MjpkiTextViewAfterInfoIcon noticeAfterIconText, Guideline guideline, View dividerView, Button actionButton, MjpkiTextViewWithHelpIcon linkWithHelpIcon, MjpkiTextViewAfterHelpIconWithLinkIcon linkAfterHelpIconWithLink, TextInputEditText inputField, TextInputLayout inputLayout, Guideline bottomGuideline, View separatorView, MjpkiTextView hintText, Button secondaryButton) {
        // The first three arguments go straight to ViewDataBinding; i is the local field count,
        // which the other bindings here call _localFieldCount.
        super(obj, view, i);
        // Twenty-six views arrive and twenty-six final fields are set, one each. Since every field
        // is final, leaving one unassigned would not compile, so a new view needs both a parameter
        // and a line here.
        this.helpTextWithIcon = helpTextWithIcon;
        this.helpTextAfterIcon = helpTextAfterIcon;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.bodyLayout = bodyLayout;
        this.bulletText = bulletText;
        this.infoWithIconText = infoWithIconText;
        this.infoAfterIconText = infoAfterIconText;
        this.noteText = noteText;
        this.captionText = captionText;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.scrollView = scrollView;
        this.noticeWithIconText = noticeWithIconText;
        this.noticeAfterIconText = noticeAfterIconText;
        this.guideline = guideline;
        this.dividerView = dividerView;
        this.actionButton = actionButton;
        this.linkWithHelpIcon = linkWithHelpIcon;
        this.linkAfterHelpIconWithLink = linkAfterHelpIconWithLink;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.bottomGuideline = bottomGuideline;
        this.separatorView = separatorView;
        this.hintText = hintText;
        this.secondaryButton = secondaryButton;
    }

    /**
     * Returns the reference last stored in mDataModel without copying it, so the caller shares the
     * same model instance as the binding.
     */
    public PasswordInputViewModel getDataModel() {
        return mDataModel;
    }

    /**
     * An implementation stores the model and marks the bindings dirty so the next rebind uses it.
     */
    public abstract void setDataModel(PasswordInputViewModel dataModel);
}
