/*
 * Declares an abstract guide-screen binding made of eleven final view references, which a subclass
 * supplies once through this constructor after mapping the inflated layout. It declares no
 * bindable variable, so it only gives typed access to views.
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

public abstract class GuideFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconIv;
    @NonNull
    public final MjpkiTextView titleTv;
    @NonNull
    public final ConstraintLayout rootCl;
    @NonNull
    public final ConstraintLayout contentCl;
    @NonNull
    public final NestedScrollView scrollv;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final MjpkiTextView subTv;
    @NonNull
    public final Button nextBtn;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final View separatorV;
    @NonNull
    public final MjpkiTextView footerTv;

    protected GuideFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView iconIv
        , MjpkiTextView titleTv
        , ConstraintLayout rootCl
        , ConstraintLayout contentCl
        , NestedScrollView scrollv
        , Guideline startGuideline
        , MjpkiTextView subTv
        , Button nextBtn
        , Guideline endGuideline
        , View separatorV
        , MjpkiTextView footerTv
        ) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from
        // it.
        super(bindingComponent, root, localFieldCount);
        this.iconIv = iconIv;
        this.titleTv = titleTv;
        this.rootCl = rootCl;
        this.contentCl = contentCl;
        this.scrollv = scrollv;
        this.startGuideline = startGuideline;
        this.subTv = subTv;
        this.nextBtn = nextBtn;
        this.endGuideline = endGuideline;
        this.separatorV = separatorV;
        this.footerTv = footerTv;
    }
}
