/*
 * Abstract data binding base for a scrolling panel with an icon, title, body text, content
 * container, guidelines, an action button and a divider. A concrete subclass maps the views and
 * passes them to the constructor, which stores each in a public final field. There is no bound
 * variable, so it only gives typed access to views.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollPanelBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.ImageView iconImage;
    @androidx.annotation.NonNull
    public final ConstraintLayout contentLayout;
    @androidx.annotation.NonNull
    public final ScrollView scrollView;
    @androidx.annotation.NonNull
    public final Guideline topGuideline;
    @androidx.annotation.NonNull
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView titleText;
    @androidx.annotation.NonNull
    public final android.widget.Button actionButton;
    @androidx.annotation.NonNull
    public final Guideline bottomGuideline;
    @androidx.annotation.NonNull
    public final android.view.View divider;
    @androidx.annotation.NonNull
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView bodyText;

    /**
     * The two guidelines and the two MjpkiTextViews share types, so their argument positions
     * decide which is top or bottom and which is title or body; topDividerLine becomes the divider
     * field.
     */
    protected ScrollPanelBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView iconImage, ConstraintLayout contentLayout
        , ScrollView scrollView, Guideline topGuideline, jp.go.fentaro.jpki.ui.base.MjpkiTextView titleText
        , android.widget.Button actionButton, Guideline bottomGuideline, android.view.View topDividerLine
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView bodyText) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.topGuideline = topGuideline;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.bottomGuideline = bottomGuideline;
        this.divider = topDividerLine;
        this.bodyText = bodyText;
    }
}
