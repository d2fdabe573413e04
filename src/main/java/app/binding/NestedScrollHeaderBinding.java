/*
 * Binds a header-and-body layout with a NestedScrollView, exposing its icon, title, action button,
 * divider, footer and two guidelines as final fields. No view model is declared, so no binding
 * expression drives these views. Callers set the views directly after construction.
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

public abstract class NestedScrollHeaderBinding extends ViewDataBinding {
    
    
    @NonNull
    public final ImageView iconImage;
    
    
    @NonNull
    public final ConstraintLayout headerLayout;
    
    
    @NonNull
    public final ConstraintLayout bodyLayout;
    
    
    @NonNull
    public final NestedScrollView scrollView;
    
    
    /**
     * A ConstraintLayout Guideline is never drawn. Moving it through its layout parameters shifts
     * every view constrained to it, and the same holds for bottomGuideline.
     */
    @NonNull
    public final Guideline topGuideline;
    
    
    /**
     * Typed as MjpkiTextView, like footerText, rather than as a stock TextView.
     */
    @NonNull
    public final MjpkiTextView titleText;
    
    
    @NonNull
    public final Button actionButton;
    
    
    @NonNull
    public final Guideline bottomGuideline;
    
    
    @NonNull
    public final View divider;
    
    
    @NonNull
    public final MjpkiTextView footerText;
    
    

    protected NestedScrollHeaderBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView iconImage, ConstraintLayout headerLayout,
            ConstraintLayout bodyLayout, NestedScrollView scrollView,
            Guideline topGuideline, MjpkiTextView titleText, Button actionButton,
            Guideline bottomGuideline, View divider, MjpkiTextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.scrollView = scrollView;
        this.topGuideline = topGuideline;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.bottomGuideline = bottomGuideline;
        this.divider = divider;
        this.footerText = footerText;
    }

}
