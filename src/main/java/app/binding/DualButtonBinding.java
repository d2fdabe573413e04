/*
 * Holds typed references to the views of a screen with a title, a scrolling message, a divider,
 * two guidelines and two buttons, so that callers can reach the views without looking them up. A
 * concrete subclass supplies the views once and implements the binding logic.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

public abstract class DualButtonBinding extends ViewDataBinding {

    public final MjpkiTextView titleText;
    public final ScrollView scrollView;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final ConstraintLayout contentLayout;
    public final Guideline bottomGuideline;
    public final View dividerView;
    public final Guideline topGuideline;
    public final MjpkiTextView messageText;

    /**
     * The parameter order differs from the field order; for example, secondaryButton comes last. A
     * subclass must pass views in this order, or fields of the same type get swapped without any
     * error. The int is passed straight to ViewDataBinding.
     */
    protected DualButtonBinding(Object obj, View view, int i, MjpkiTextView titleText, ConstraintLayout contentLayout, ScrollView scrollView, Guideline topGuideline, Guideline bottomGuideline, Button primaryButton, View dividerView, MjpkiTextView messageText, Button secondaryButton) {
        super(obj, view, i);
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.primaryButton = primaryButton;
        this.dividerView = dividerView;
        this.messageText = messageText;
        this.secondaryButton = secondaryButton;
    }
}
