/*
 * Holds typed references to a status screen's icon, title, message, action button, footer view and
 * two guidelines. A subclass locates the views and passes them in, and the constructor stores each
 * one unchanged in a final field. No bindable variables are declared, so these fields are
 * everything callers use.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

public abstract class GuideStatusLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final Guideline topGuide;
    @NonNull
    public final MjpkiTextView titleText;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final Guideline bottomGuide;
    @NonNull
    public final View footerView;
    @NonNull
    public final MjpkiTextView messageText;

    protected GuideStatusLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconImage, Guideline topGuide, MjpkiTextView titleText, Button actionButton, Guideline bottomGuide, View footerView, MjpkiTextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.topGuide = topGuide;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.bottomGuide = bottomGuide;
        this.footerView = footerView;
        this.messageText = messageText;
    }
}
