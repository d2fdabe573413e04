/*
 * Declares the abstract binding that holds fourteen views of one layout as public final fields,
 * which a subclass fills once through the constructor and which never change afterwards. The
 * constructor forwards the binding component, root view and local field count to ViewDataBinding,
 * then stores each view argument in the field of the same name. The class declares no variables
 * and no binding logic, so code using it only reads the fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

/**
 * Binding for a layout with a scroll view, guidelines, a text pair and four buttons; it has no
 * view model.
 */
public abstract class JpkiFragmentDisplayMobileCertInfoBinding extends ViewDataBinding {
    
    
    @NonNull
    public final ConstraintLayout rootLayout;
    
    
    @NonNull
    public final Button validateButton;
    
    
    @NonNull
    public final FrameLayout contentContainer;
    
    
    @NonNull
    public final MjpkiTextView messageText;
    
    
    @NonNull
    public final Button nextButton;
    
    
    @NonNull
    public final Guideline startGuideline;
    
    
    @NonNull
    public final Button closeButton;
    
    
    @NonNull
    public final Guideline endGuideline;
    
    
    @NonNull
    public final ScrollView scrollView;
    
    
    @NonNull
    public final View topDivider;
    
    
    @NonNull
    public final View bottomDivider;
    
    
    @NonNull
    public final MjpkiTextView detailText;
    
    
    @NonNull
    public final Button basicInfoButton;
    
    
    @NonNull
    public final Button detailInfoButton;
    
    

    /**
     * Several parameters share a type (five Buttons, two Guidelines, two Views), so swapping
     * arguments in the subclass call would still compile and would silently mix up the fields.
     */
    protected JpkiFragmentDisplayMobileCertInfoBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout rootLayout, Button validateButton,
            FrameLayout contentContainer, MjpkiTextView messageText,
            Button nextButton, Guideline startGuideline, Button closeButton,
            Guideline endGuideline, ScrollView scrollView, View topDivider,
            View bottomDivider, MjpkiTextView detailText, Button basicInfoButton,
            Button detailInfoButton) {
        // The superclass keeps the root view and allocates listeners for the given number of local
        // fields.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment copies the parameter of the same name, so these lines follow the
        // parameter list rather than the declaration order. Because every field is final, leaving
        // one out would fail to compile.
        this.rootLayout = rootLayout;
        this.validateButton = validateButton;
        this.contentContainer = contentContainer;
        this.messageText = messageText;
        this.nextButton = nextButton;
        this.startGuideline = startGuideline;
        this.closeButton = closeButton;
        this.endGuideline = endGuideline;
        this.scrollView = scrollView;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.detailText = detailText;
        this.basicInfoButton = basicInfoButton;
        this.detailInfoButton = detailInfoButton;
    }

}
