/*
 * Holds the views of a panel made of an icon, two text views, an action button and a divider. A
 * subclass constructor assigns them once and they are exposed as public final fields. No view
 * model or binding variable is declared.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class GuidedTextPanelBinding extends ViewDataBinding {
    public final android.widget.ImageView iconImage;
    /**
     * The two guidelines are held as references but nothing here reads or changes them.
     */
    public final androidx.constraintlayout.widget.Guideline topGuideline;
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView upperText;
    public final android.widget.Button actionButton;
    public final androidx.constraintlayout.widget.Guideline bottomGuideline;
    public final android.view.View dividerView;
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView lowerText;

    protected GuidedTextPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iconImage
        , androidx.constraintlayout.widget.Guideline topGuideline
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView upperText
        , android.widget.Button actionButton
        , androidx.constraintlayout.widget.Guideline bottomGuideline
        , android.view.View dividerView
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView lowerText
    ) {
        // The fields are set only after the base constructor has run with the given local field
        // count.
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.topGuideline = topGuideline;
        this.upperText = upperText;
        this.actionButton = actionButton;
        this.bottomGuideline = bottomGuideline;
        this.dividerView = dividerView;
        this.lowerText = lowerText;
    }
}
