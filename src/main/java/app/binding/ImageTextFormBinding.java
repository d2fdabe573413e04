/*
 * Exposes the views of a layout built from an image and text blocks as final typed fields. The
 * constructor passes the component, root and local field count to ViewDataBinding and stores the
 * thirteen views. Five of those are MjpkiTextView, and two are Guidelines that position content
 * within the ConstraintLayout containers. No variables or binding logic are declared here.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

/**
 * イメージとテキストで構成される画面レイアウトのバインディング定義クラス。
 */
public abstract class ImageTextFormBinding extends ViewDataBinding {


    public final ImageView iconView;

    public final Button actionButton;

    public final MjpkiTextView titleText;

    public final MjpkiTextView subtitleText;

    public final ConstraintLayout topContainer;

    public final ConstraintLayout bottomContainer;

    public final NestedScrollView scrollContainer;

    public final Guideline topGuideline;

    public final MjpkiTextView bodyText;

    public final MjpkiTextView footerText;

    public final Guideline bottomGuideline;

    public final View dividerView;

    public final MjpkiTextView captionText;

    /**
     * Each argument is stored in the field of the same name, so a subclass must pass the views in
     * exactly this order. A swapped pair of views with the same type would still compile but would
     * end up in the wrong fields.
     */
    protected ImageTextFormBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, Button actionButton, MjpkiTextView titleText, MjpkiTextView subtitleText, ConstraintLayout topContainer, ConstraintLayout bottomContainer, NestedScrollView scrollContainer, Guideline topGuideline, MjpkiTextView bodyText, MjpkiTextView footerText, Guideline bottomGuideline, View dividerView, MjpkiTextView captionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.scrollContainer = scrollContainer;
        this.topGuideline = topGuideline;
        this.bodyText = bodyText;
        this.footerText = footerText;
        this.bottomGuideline = bottomGuideline;
        this.dividerView = dividerView;
        this.captionText = captionText;

    }


}
