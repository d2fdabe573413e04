/*
 * Holds ten views of a scrolling layout as public fields: two ConstraintLayouts, a
 * NestedScrollView, two Guidelines, an ImageView, a Button, a plain View and two MjpkiTextViews.
 * The constructor stores each reference as passed, and setVariable returns false for every id, so
 * the class binds no data and callers drive the views directly.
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

abstract public class ScrollableContentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final ConstraintLayout topLayout;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final Guideline horizontalGuideline;
    @NonNull
    public final MjpkiTextView headingText;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final Guideline verticalGuideline;
    @NonNull
    public final View backgroundView;
    @NonNull
    public final MjpkiTextView bodyText;

    /**
     * Fields are filled by position. headingText and bodyText share a type, as do topLayout and
     * bottomLayout and the two Guidelines, so swapping arguments compiles but exchanges the views.
     */
    protected ScrollableContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView logoImage
        , ConstraintLayout topLayout
        , ConstraintLayout bottomLayout
        , NestedScrollView scrollView
        , Guideline horizontalGuideline
        , MjpkiTextView headingText
        , Button actionButton
        , Guideline verticalGuideline
        , View backgroundView
        , MjpkiTextView bodyText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = logoImage;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.scrollView = scrollView;
        this.horizontalGuideline = horizontalGuideline;
        this.headingText = headingText;
        this.actionButton = actionButton;
        this.verticalGuideline = verticalGuideline;
        this.backgroundView = backgroundView;
        this.bodyText = bodyText;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
