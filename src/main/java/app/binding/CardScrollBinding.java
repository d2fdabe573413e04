/*
 * Holds the views of a scrollable card screen, assigned once by a subclass constructor, plus a
 * CardIssueViewModel. A subclass stores that model through the abstract setViewModel, and any
 * caller can read it back through getViewModel. The text views use the project's own text view
 * types instead of the platform TextView.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CardScrollBinding extends ViewDataBinding {
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView titleText;
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView bodyText;
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView captionText;
    public final androidx.constraintlayout.widget.ConstraintLayout topLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;
    public final android.widget.ScrollView scrollContainer;
    /**
     * Guidelines are kept as references only; nothing in this class reads or changes them.
     */
    public final androidx.constraintlayout.widget.Guideline topGuideline;
    public final jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon helpText;
    public final jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon linkText;
    public final android.widget.ImageView iconImage;
    public final androidx.constraintlayout.widget.Guideline bottomGuideline;
    public final android.view.View dividerView;
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView footerText;
    public final androidx.cardview.widget.CardView cardView;
    /**
     * Stays null until a subclass's setViewModel assigns it.
     */
    protected app.viewmodel.CardIssueViewModel viewModel;

    /**
     * The subclass passes the views in this exact order after casting them from its mapped view
     * array. The local field count is forwarded for its observed slots.
     */
    protected CardScrollBinding(Object _bindingComponent, View _root, int _localFieldCount
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView titleText
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView bodyText
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView captionText
        , androidx.constraintlayout.widget.ConstraintLayout topLayout
        , androidx.constraintlayout.widget.ConstraintLayout bottomLayout
        , android.widget.ScrollView scrollContainer
        , androidx.constraintlayout.widget.Guideline topGuideline
        , jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon helpText
        , jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon linkText
        , android.widget.ImageView iconImage
        , androidx.constraintlayout.widget.Guideline bottomGuideline
        , android.view.View dividerView
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView footerText
        , androidx.cardview.widget.CardView cardView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.captionText = captionText;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.scrollContainer = scrollContainer;
        this.topGuideline = topGuideline;
        this.helpText = helpText;
        this.linkText = linkText;
        this.iconImage = iconImage;
        this.bottomGuideline = bottomGuideline;
        this.dividerView = dividerView;
        this.footerText = footerText;
        this.cardView = cardView;
    }
    /**
     * The subclass decides how the model is stored and when the views are rebound.
     */
    public abstract void setViewModel(app.viewmodel.CardIssueViewModel viewModel);
    /**
     * Returns whatever viewModel currently holds, which is null if nothing has been stored yet.
     */
    public app.viewmodel.CardIssueViewModel getViewModel() {
        return viewModel;
    }
}
