/*
 * Declares typed references to a long input form: text inputs with their layouts, text views with
 * info icons, several section and button containers, guidelines, and a logo. It also holds the
 * PinChangeViewModel that the form is bound to. A concrete subclass passes every view to the
 * constructor once and implements setScreenModel. Callers read the final fields directly and use
 * getScreenModel to see which model is attached.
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
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;
import app.viewmodel.PinChangeViewModel;

public abstract class PersonalInfoFormBinding extends ViewDataBinding {

    /**
     * Every TextInputEditText field in this class is declared next to the TextInputLayout with the
     * same prefix. Keep each pair together when adding or removing an input, so the constructor's
     * parameter list stays readable.
     */
    public final TextInputEditText nameInput;
    public final TextInputLayout nameLayout;
    public final TextInputEditText birthInput;
    public final TextInputLayout birthLayout;
    public final TextInputEditText addressInput;
    public final TextInputLayout addressLayout;
    public final TextInputEditText phoneInput;
    public final TextInputLayout phoneLayout;
    /**
     * The notice, info and hint texts each come as a pair: a WithInfoIcon view followed by an
     * AfterInfoIcon view.
     */
    public final MjpkiTextViewWithInfoIcon noticeWithIconText;
    public final MjpkiTextViewAfterInfoIcon noticeAfterIconText;
    public final ConstraintLayout headerLayout;
    public final MjpkiTextView titleText;
    public final MjpkiTextView introText;
    public final ConstraintLayout contentLayout;
    public final NestedScrollView scrollView;
    public final MjpkiTextViewWithInfoIcon infoWithIconText;
    public final MjpkiTextViewAfterInfoIcon infoAfterIconText;
    public final MjpkiTextView subtitleText;
    public final ConstraintLayout sectionLayout;
    public final MjpkiTextView sectionText;
    public final ConstraintLayout footerLayout;
    public final MjpkiTextView linkText;
    /**
     * guideline and endGuideline are separate Guideline fields, and both are passed in as plain
     * references.
     */
    public final Guideline guideline;
    public final TextInputEditText codeInput;
    public final TextInputLayout codeLayout;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText confirmInput;
    public final TextInputLayout confirmLayout;
    public final MjpkiTextViewWithInfoIcon hintWithIconText;
    public final MjpkiTextViewAfterInfoIcon hintAfterIconText;
    public final ConstraintLayout bottomLayout;
    public final Button submitButton;
    public final TextInputEditText pinInput;
    public final TextInputLayout pinLayout;
    public final TextInputEditText pukInput;
    public final TextInputLayout pukLayout;
    public final TextInputEditText serialInput;
    public final TextInputLayout serialLayout;
    public final TextInputEditText extraInput;
    public final TextInputLayout extraLayout;
    /**
     * Each of the cancel, retry and ok buttons has its own ConstraintLayout declared just before
     * it. closeLayout has no button field paired with it.
     */
    public final ConstraintLayout buttonLayout;
    public final Guideline endGuideline;
    public final ConstraintLayout cancelLayout;
    public final Button cancelButton;
    public final ConstraintLayout retryLayout;
    public final Button retryButton;
    public final ConstraintLayout okLayout;
    public final Button okButton;
    public final ConstraintLayout closeLayout;
    public final ImageView logoImage;
    public final View dividerView;
    public final MjpkiTextView statusText;

    /**
     * Not set in the constructor, so it stays null until a subclass's setScreenModel stores a
     * model. It is protected so that the subclass can write it.
     */
    protected PinChangeViewModel mScreenModel;

    /**
     * The parameters follow the field declaration order exactly. The three AfterInfoIcon
     * parameters are named without "Icon", but they are assigned to the noticeAfterIconText,
     * infoAfterIconText and hintAfterIconText fields. Because many parameters share a type, for
     * example TextInputEditText, passing them out of order still compiles but binds the wrong
     * view. The int is handed to ViewDataBinding.
     */
    protected PersonalInfoFormBinding(Object obj, View view, int i, TextInputEditText nameInput, TextInputLayout nameLayout,
                                      TextInputEditText birthInput, TextInputLayout birthLayout, TextInputEditText addressInput,
                                      TextInputLayout addressLayout, TextInputEditText phoneInput, TextInputLayout phoneLayout,
                                      MjpkiTextViewWithInfoIcon noticeWithIconText, MjpkiTextViewAfterInfoIcon noticeAfterText,
                                      ConstraintLayout headerLayout, MjpkiTextView titleText, MjpkiTextView introText,
                                      ConstraintLayout contentLayout, NestedScrollView scrollView,
                                      MjpkiTextViewWithInfoIcon infoWithIconText, MjpkiTextViewAfterInfoIcon infoAfterText,
                                      MjpkiTextView subtitleText, ConstraintLayout sectionLayout, MjpkiTextView sectionText,
                                      ConstraintLayout footerLayout, MjpkiTextView linkText, Guideline guideline,
                                      TextInputEditText codeInput, TextInputLayout codeLayout,
                                      TextInputEditText emailInput, TextInputLayout emailLayout,
                                      TextInputEditText passwordInput, TextInputLayout passwordLayout,
                                      TextInputEditText confirmInput, TextInputLayout confirmLayout,
                                      MjpkiTextViewWithInfoIcon hintWithIconText, MjpkiTextViewAfterInfoIcon hintAfterText,
                                      ConstraintLayout bottomLayout, Button submitButton,
                                      TextInputEditText pinInput, TextInputLayout pinLayout,
                                      TextInputEditText pukInput, TextInputLayout pukLayout,
                                      TextInputEditText serialInput, TextInputLayout serialLayout,
                                      TextInputEditText extraInput, TextInputLayout extraLayout,
                                      ConstraintLayout buttonLayout, Guideline endGuideline,
                                      ConstraintLayout cancelLayout, Button cancelButton,
                                      ConstraintLayout retryLayout, Button retryButton,
                                      ConstraintLayout okLayout, Button okButton,
                                      ConstraintLayout closeLayout, ImageView logoImage,
                                      View dividerView, MjpkiTextView statusText) {
        super(obj, view, i);
        this.nameInput = nameInput;
        this.nameLayout = nameLayout;
        this.birthInput = birthInput;
        this.birthLayout = birthLayout;
        this.addressInput = addressInput;
        this.addressLayout = addressLayout;
        this.phoneInput = phoneInput;
        this.phoneLayout = phoneLayout;
        this.noticeWithIconText = noticeWithIconText;
        // The parameter name differs from the field name here, and again for the info and hint
        // pairs.
        this.noticeAfterIconText = noticeAfterText;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.introText = introText;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.infoWithIconText = infoWithIconText;
        this.infoAfterIconText = infoAfterText;
        this.subtitleText = subtitleText;
        this.sectionLayout = sectionLayout;
        this.sectionText = sectionText;
        this.footerLayout = footerLayout;
        this.linkText = linkText;
        this.guideline = guideline;
        this.codeInput = codeInput;
        this.codeLayout = codeLayout;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.confirmInput = confirmInput;
        this.confirmLayout = confirmLayout;
        this.hintWithIconText = hintWithIconText;
        this.hintAfterIconText = hintAfterText;
        this.bottomLayout = bottomLayout;
        this.submitButton = submitButton;
        this.pinInput = pinInput;
        this.pinLayout = pinLayout;
        this.pukInput = pukInput;
        this.pukLayout = pukLayout;
        this.serialInput = serialInput;
        this.serialLayout = serialLayout;
        this.extraInput = extraInput;
        this.extraLayout = extraLayout;
        this.buttonLayout = buttonLayout;
        this.endGuideline = endGuideline;
        this.cancelLayout = cancelLayout;
        this.cancelButton = cancelButton;
        this.retryLayout = retryLayout;
        this.retryButton = retryButton;
        this.okLayout = okLayout;
        this.okButton = okButton;
        this.closeLayout = closeLayout;
        this.logoImage = logoImage;
        this.dividerView = dividerView;
        this.statusText = statusText;
    }

    /**
     * Returns whatever the last setScreenModel call stored, or null if none was made.
     */
    public PinChangeViewModel getScreenModel() {
        return mScreenModel;
    }

    /**
     * Implementations should store the model in mScreenModel so that getScreenModel returns it.
     */
    public abstract void setScreenModel(PinChangeViewModel viewModel);
}
