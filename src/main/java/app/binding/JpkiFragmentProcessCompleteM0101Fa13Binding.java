/*
 * Declares the abstract binding for a layout with a NestedScrollView, top and bottom areas, two
 * guidelines, an image, three buttons, two texts and a divider, all held as public final fields. A
 * subclass passes each view once through the constructor, which forwards the binding component,
 * root and local field count to ViewDataBinding and then stores the views. Nothing here reads or
 * changes the views afterwards.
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
 * Abstract binding with a scrolling area and two guidelines; the fields are final and set once by
 * the subclass through the constructor.
 */
public abstract class JpkiFragmentProcessCompleteM0101Fa13Binding extends ViewDataBinding {
    /**
     * No field carries a nullness annotation, and the constructor stores its arguments without
     * checking them.
     */
    public final ImageView imageView;

    public final Button actionButton;

    public final ConstraintLayout topLayout;

    public final ConstraintLayout bottomLayout;

    public final NestedScrollView scrollView;

    public final Guideline topGuideline;

    public final MjpkiTextView titleText;

    public final Guideline bottomGuideline;

    /**
     * firstButton and secondButton join actionButton as three Buttons that are told apart only by
     * name.
     */
    public final Button firstButton;

    public final Button secondButton;

    public final View divider;

    public final MjpkiTextView captionText;

    /**
     * The view arguments must keep this order, since the ImageView, Button and Guideline
     * parameters sit next to others of the same type and a swap would not be caught.
     */
    protected JpkiFragmentProcessCompleteM0101Fa13Binding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView,
                                      Button actionButton, ConstraintLayout topLayout, ConstraintLayout bottomLayout,
                                      NestedScrollView scrollView, Guideline topGuideline, MjpkiTextView titleText,
                                      Guideline bottomGuideline, Button firstButton,
                                      Button secondButton, View divider, MjpkiTextView captionText) {
        // Java requires this super call to come first, so the base class takes the root before any
        // view field is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.actionButton = actionButton;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.scrollView = scrollView;
        this.topGuideline = topGuideline;
        this.titleText = titleText;
        this.bottomGuideline = bottomGuideline;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.divider = divider;
        this.captionText = captionText;
    }
}
