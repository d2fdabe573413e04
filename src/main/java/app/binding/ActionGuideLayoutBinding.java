/*
 * Holds typed references to the eleven views of a guide screen: a title, a message, a logo, two
 * buttons, a scroll area, two containers, a divider and two guidelines. Callers use these fields
 * instead of looking views up by id. A subclass finds the views and passes them to the
 * constructor, which stores each one in a final field. No bindable variables are declared, so
 * these fields are all the class exposes.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

public abstract class ActionGuideLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final Button firstButton;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ConstraintLayout bodyLayout;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final Guideline topGuide;
    @NonNull
    public final MjpkiTextView titleText;
    @NonNull
    public final Guideline bottomGuide;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final View dividerView;
    @NonNull
    public final MjpkiTextView messageText;

    /**
     * _localFieldCount is the number of observed slots the base class reserves; the subclass shown
     * passes 0 because nothing in this layout is observed. Each view argument is stored exactly as
     * given, and the parameter order must match the casts the subclass makes.
     */
    protected ActionGuideLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView logoImage, Button firstButton, ConstraintLayout headerLayout, ConstraintLayout bodyLayout, NestedScrollView scrollView, Guideline topGuide, MjpkiTextView titleText, Guideline bottomGuide, Button secondButton, View dividerView, MjpkiTextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = logoImage;
        this.firstButton = firstButton;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.scrollView = scrollView;
        this.topGuide = topGuide;
        this.titleText = titleText;
        this.bottomGuide = bottomGuide;
        this.secondButton = secondButton;
        this.dividerView = dividerView;
        this.messageText = messageText;
    }
}
