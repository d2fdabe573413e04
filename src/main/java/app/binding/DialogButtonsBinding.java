/*
 * Abstract data binding base for a dialog layout with a title, a message, positive, negative and
 * help buttons and two guidelines. A concrete subclass passes in the views it found, and they are
 * exposed as public final fields. There is no bound variable, so the class only provides typed
 * access to views.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class DialogButtonsBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView messageText;
    @androidx.annotation.NonNull
    public final Guideline topGuideline;
    @androidx.annotation.NonNull
    public final android.widget.Button positiveButton;
    @androidx.annotation.NonNull
    public final android.widget.Button negativeButton;
    @androidx.annotation.NonNull
    public final Guideline bottomGuideline;
    @androidx.annotation.NonNull
    public final android.widget.Button helpButton;
    @androidx.annotation.NonNull
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView titleText;

    /**
     * The three buttons share a type, as do the two text views and the two guidelines, so the
     * positional order of the arguments decides which view each field refers to.
     */
    protected DialogButtonsBinding(Object bindingComponent, View root, int localFieldCount
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView messageText, Guideline topGuideline, android.widget.Button positiveButton
        , android.widget.Button negativeButton, Guideline bottomGuideline, android.widget.Button helpButton
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.messageText = messageText;
        this.topGuideline = topGuideline;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.bottomGuideline = bottomGuideline;
        this.helpButton = helpButton;
        this.titleText = titleText;
    }
}
