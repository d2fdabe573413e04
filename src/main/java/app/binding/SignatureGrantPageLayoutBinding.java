/*
 * Exposes the views of a signature grant page: title, icon, body and footer containers, a scroll
 * view, a next button, two guidelines, a divider and a note text. It also declares one variable, a
 * SignatureGrantPageViewModel. A subclass passes the views in and implements setViewModel.
 * getViewModel returns the protected field, so what it yields depends on whether the subclass
 * stored the argument.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.SignatureGrantPageViewModel;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

public abstract class SignatureGrantPageLayoutBinding extends ViewDataBinding {
    @NonNull
    public final MjpkiTextView titleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ConstraintLayout bodyLayout;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final Guideline startGuide;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final Guideline endGuide;
    @NonNull
    public final View dividerView;
    @NonNull
    public final MjpkiTextView noteText;
    /**
     * Null until a subclass assigns it; getViewModel hands this field back as it is.
     */
    protected SignatureGrantPageViewModel viewModel;

    protected SignatureGrantPageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, MjpkiTextView titleText, ImageView iconImage, ConstraintLayout bodyLayout, NestedScrollView scrollView, ConstraintLayout footerLayout, Guideline startGuide, Button nextButton, Guideline endGuide, View dividerView, MjpkiTextView noteText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.bodyLayout = bodyLayout;
        this.scrollView = scrollView;
        this.footerLayout = footerLayout;
        this.startGuide = startGuide;
        this.nextButton = nextButton;
        this.endGuide = endGuide;
        this.dividerView = dividerView;
        this.noteText = noteText;
    }

    public abstract void setViewModel(@Nullable SignatureGrantPageViewModel data);

    /**
     * Returns null when no view model has been stored, so callers need a null check.
     */
    @Nullable
    public SignatureGrantPageViewModel getViewModel() {
        return viewModel;
    }
}
