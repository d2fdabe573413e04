/*
 * Exposes the views of a reference number entry screen as public final fields, including two text
 * input fields and a toolbar include. It also holds a ReferenceNumberBInputViewModel for binding
 * expressions. The constructor takes every view in the same order as the field declarations and
 * stores each in the field of the same name. Adding a view therefore means changing the field
 * list, the parameter list and every caller together. The view model has an abstract setter and no
 * getter, so only this class and its subclasses can read it back.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.mpa.presentation.view.custom.CustomConstraintLayout;
import jp.go.fentaro.mpa.presentation.view.custom.ExtendTextView;
import jp.go.fentaro.passport.view.cardsurfaceinformation.ReferenceNumberBInputViewModel;

public abstract class ReferenceNumberBInputBinding extends ViewDataBinding {
    @Bindable
    protected ReferenceNumberBInputViewModel viewModel;
    @NonNull
    public final View backgroundView;
    @NonNull
    public final LinearLayout inputContainer;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final TextView labelText;
    /**
     * One of two TextInputLayout fields. It is paired by name with numberInputEdit, and
     * secondInputLayout is paired with secondNumberEdit.
     */
    @NonNull
    public final TextInputLayout numberInputLayout;
    @NonNull
    public final TextView submitText;
    @NonNull
    public final TextView helpText;
    /**
     * Typed as ExtendTextView, as is hintText, while the other text fields here are plain
     * TextView. Only these two expose whatever ExtendTextView adds.
     */
    @NonNull
    public final ExtendTextView infoText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ExtendTextView hintText;
    /**
     * There are two TextInputEditText fields, numberInputEdit and secondNumberEdit. Code that
     * reads or validates the entered number must take the value from the right one.
     */
    @NonNull
    public final TextInputEditText numberInputEdit;
    @NonNull
    public final ImageButton clearButton;
    /**
     * Typed as CustomConstraintLayout, while footerLayout uses the stock ConstraintLayout.
     */
    @NonNull
    public final CustomConstraintLayout contentLayout;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final TextView caption;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView hintLabel;
    @NonNull
    public final TextInputEditText secondNumberEdit;
    @NonNull
    public final TextInputLayout secondInputLayout;
    @NonNull
    public final TextView footnoteText;
    @NonNull
    public final TextView noteText;
    /**
     * Typed as PinPadLayoutBinding rather than as a view class, the same type
     * FacePhotoShootBinding uses for its toolbarInclude.
     */
    @NonNull
    public final PinPadLayoutBinding toolbarInclude;
    @NonNull
    public final LinearLayout buttonRow;
    @NonNull
    public final ImageButton helpButton;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final View separator;
    /**
     * An android.widget.Space draws nothing and only takes up room in its parent layout.
     */
    @NonNull
    public final Space spacer;

    protected ReferenceNumberBInputBinding(Object _bindingComponent, View _root,
                                           int _localFieldCount, View backgroundView,
                                           LinearLayout inputContainer, TextView titleText,
                                           TextView descriptionText, RelativeLayout headerLayout,
                                           TextView labelText, TextInputLayout numberInputLayout,
                                           TextView submitText, TextView helpText,
                                           ExtendTextView infoText, ImageView iconImage,
                                           ExtendTextView hintText, TextInputEditText numberInputEdit,
                                           ImageButton clearButton, CustomConstraintLayout contentLayout,
                                           ConstraintLayout footerLayout, ImageView logoImage,
                                           FrameLayout frameContainer, View topDivider,
                                           View bottomDivider, TextView caption, TextView subtitleText,
                                           TextView hintLabel, TextInputEditText secondNumberEdit,
                                           TextInputLayout secondInputLayout, TextView footnoteText,
                                           TextView noteText, PinPadLayoutBinding toolbarInclude,
                                           LinearLayout buttonRow, ImageButton helpButton,
                                           Button confirmButton, View separator, Space spacer) {
        // Must come first in Java. The base class keeps the binding component, the root view and
        // the observable field count before the view fields are filled.
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.inputContainer = inputContainer;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.headerLayout = headerLayout;
        this.labelText = labelText;
        this.numberInputLayout = numberInputLayout;
        this.submitText = submitText;
        this.helpText = helpText;
        this.infoText = infoText;
        this.iconImage = iconImage;
        this.hintText = hintText;
        this.numberInputEdit = numberInputEdit;
        this.clearButton = clearButton;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.logoImage = logoImage;
        this.frameContainer = frameContainer;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.caption = caption;
        this.subtitleText = subtitleText;
        this.hintLabel = hintLabel;
        this.secondNumberEdit = secondNumberEdit;
        this.secondInputLayout = secondInputLayout;
        this.footnoteText = footnoteText;
        this.noteText = noteText;
        this.toolbarInclude = toolbarInclude;
        this.buttonRow = buttonRow;
        this.helpButton = helpButton;
        this.confirmButton = confirmButton;
        this.separator = separator;
        this.spacer = spacer;
    }

    /**
     * An abstract setter with no matching getter in this class. The subclass decides how the value
     * is stored, and it may receive null.
     */
    public abstract void setViewModel(@Nullable ReferenceNumberBInputViewModel viewModel);
}
