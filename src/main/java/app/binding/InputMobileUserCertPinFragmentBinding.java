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

/**
 * Base binding for a four-field PIN input screen. Only viewModel is bindable, and the subclass
 * must implement setViewModel.
 */
public abstract class InputMobileUserCertPinFragmentBinding extends ViewDataBinding {

    @NonNull
    public final MjpkiTextViewWithHelpIcon ebTv;
    @NonNull
    public final MjpkiTextViewAfterHelpIcon ebAfterTv;
    @NonNull
    public final Button button;
    @NonNull
    public final MjpkiTextView pinTv;
    @NonNull
    public final MjpkiTextView contentTv;
    @NonNull
    public final ConstraintLayout rootCl;
    @NonNull
    public final ScrollView scrollv;
    @NonNull
    public final MjpkiTextViewWithInfoIcon infoTv;
    @NonNull
    public final MjpkiTextViewAfterInfoIcon infoAfterTv;
    @NonNull
    public final Button button10;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final MjpkiTextViewWithHelpIcon cnTv;
    @NonNull
    public final MjpkiTextViewAfterHelpIconWithLinkIcon cnAfterTv;
    /**
     * Four edit text and layout pairs, one for each input field.
     */
    @NonNull
    public final TextInputEditText firstEd;
    @NonNull
    public final TextInputLayout firstTil;
    @NonNull
    public final TextInputEditText secondEd;
    @NonNull
    public final TextInputLayout secondTil;
    @NonNull
    public final TextInputEditText thirdEd;
    @NonNull
    public final TextInputLayout thirdTil;
    @NonNull
    public final TextInputEditText fourthEd;
    @NonNull
    public final TextInputLayout fourthTil;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final Button button9;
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
     * Many parameters share the same type, such as Button, MjpkiTextView and TextInputEditText.
     * Their order must match the subclass call exactly, because mixing them up still compiles.
     */
    protected InputMobileUserCertPinFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , MjpkiTextViewWithHelpIcon ebTv
        , MjpkiTextViewAfterHelpIcon ebAfterTv
        , Button button
        , MjpkiTextView pinTv
        , MjpkiTextView contentTv
        , ConstraintLayout rootCl
        , ScrollView scrollv
        , MjpkiTextViewWithInfoIcon infoTv
        , MjpkiTextViewAfterInfoIcon infoAfterTv
        , Button button10
        , Guideline startGuideline
        , MjpkiTextViewWithHelpIcon cnTv
        , MjpkiTextViewAfterHelpIconWithLinkIcon cnAfterTv
        , TextInputEditText firstEd
        , TextInputLayout firstTil
        , TextInputEditText secondEd
        , TextInputLayout secondTil
        , TextInputEditText thirdEd
        , TextInputLayout thirdTil
        , TextInputEditText fourthEd
        , TextInputLayout fourthTil
        , ConstraintLayout constraintLayout
        , Guideline endGuideline
        , Button button9
        , ConstraintLayout constraintLayout4
        , ImageView icontIv
        , View separatorV
        , MjpkiTextView bottomTv
        ) {
        super(bindingComponent, root, localFieldCount);
        this.ebTv = ebTv;
        this.ebAfterTv = ebAfterTv;
        this.button = button;
        this.pinTv = pinTv;
        this.contentTv = contentTv;
        this.rootCl = rootCl;
        this.scrollv = scrollv;
        this.infoTv = infoTv;
        this.infoAfterTv = infoAfterTv;
        this.button10 = button10;
        this.startGuideline = startGuideline;
        this.cnTv = cnTv;
        this.cnAfterTv = cnAfterTv;
        this.firstEd = firstEd;
        this.firstTil = firstTil;
        this.secondEd = secondEd;
        this.secondTil = secondTil;
        this.thirdEd = thirdEd;
        this.thirdTil = thirdTil;
        this.fourthEd = fourthEd;
        this.fourthTil = fourthTil;
        this.constraintLayout = constraintLayout;
        this.endGuideline = endGuideline;
        this.button9 = button9;
        this.constraintLayout4 = constraintLayout4;
        this.icontIv = icontIv;
        this.separatorV = separatorV;
        this.bottomTv = bottomTv;
    }
    /**
     * A null view model is accepted. Whether null clears the bound values depends on the subclass.
     */
    public abstract void setViewModel(@Nullable InputMobileUserCertPinFragmentViewModel ViewModel);
}
