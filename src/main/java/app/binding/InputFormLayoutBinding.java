/*
 * Exposes typed references to a form screen's views: three text inputs, each with its own
 * TextInputLayout, a submit button, an image, description, notice, help and error texts, a
 * divider, a scroll view and two constraint containers. A subclass supplies the views in
 * constructor order, and they are stored unchanged in final fields. No variables are declared, so
 * reading and writing the inputs is left to the code that holds this binding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.mpa.presentation.view.custom.ExtendTextView;

public abstract class InputFormLayoutBinding extends ViewDataBinding {
    @NonNull
    public final Button submitButton;
    @NonNull
    public final ConstraintLayout formContainer;
    @NonNull
    public final ConstraintLayout contentContainer;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextInputEditText nameInput;
    @NonNull
    public final TextInputEditText numberInput;
    @NonNull
    public final TextInputEditText codeInput;
    @NonNull
    public final View dividerView;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextInputLayout nameLayout;
    @NonNull
    public final TextInputLayout numberLayout;
    @NonNull
    public final TextInputLayout codeLayout;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final ExtendTextView noticeText;
    @NonNull
    public final ExtendTextView helpText;
    @NonNull
    public final TextView errorText;

    /**
     * The argument order must match the order the subclass casts into. The three TextInputEditText
     * arguments and the three TextInputLayout arguments each come as name, number, code. Swapping
     * two of the same type would hand a caller the wrong input without any cast error.
     */
    protected InputFormLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button submitButton, ConstraintLayout formContainer, ConstraintLayout contentContainer, ImageView logoImage, TextInputEditText nameInput, TextInputEditText numberInput, TextInputEditText codeInput, View dividerView, NestedScrollView scrollView, TextInputLayout nameLayout, TextInputLayout numberLayout, TextInputLayout codeLayout, TextView descriptionText, ExtendTextView noticeText, ExtendTextView helpText, TextView errorText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.formContainer = formContainer;
        this.contentContainer = contentContainer;
        this.logoImage = logoImage;
        this.nameInput = nameInput;
        this.numberInput = numberInput;
        this.codeInput = codeInput;
        this.dividerView = dividerView;
        this.scrollView = scrollView;
        this.nameLayout = nameLayout;
        this.numberLayout = numberLayout;
        this.codeLayout = codeLayout;
        this.descriptionText = descriptionText;
        this.noticeText = noticeText;
        this.helpText = helpText;
        this.errorText = errorText;
    }
}
