/*
 * Holds typed references to a screen with an icon, a title, a scrolling message, a divider, two
 * guidelines and an action button, so that callers can reach the views directly. A concrete
 * subclass supplies each view once.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

public abstract class ScrollContentBinding extends ViewDataBinding {
    public final Button actionButton;
    public final Guideline bottomGuideline;
    public final ConstraintLayout contentLayout;
    public final View dividerView;
    public final ImageView iconImage;
    public final MjpkiTextView messageText;
    public final ScrollView scrollView;
    public final MjpkiTextView titleText;
    public final Guideline topGuideline;

    /**
     * The parameter order differs from the field order, starting with iconImage and placing
     * titleText fifth. A subclass must follow this order, since mixing the two MjpkiTextView or
     * Guideline arguments would still compile.
     */
    protected ScrollContentBinding(Object obj, View view, int i, ImageView iconImage, ConstraintLayout contentLayout, ScrollView scrollView, Guideline topGuideline, MjpkiTextView titleText, Button actionButton, Guideline bottomGuideline, View dividerView, MjpkiTextView messageText) {
        super(obj, view, i);
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.topGuideline = topGuideline;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.bottomGuideline = bottomGuideline;
        this.dividerView = dividerView;
        this.messageText = messageText;
    }
}
