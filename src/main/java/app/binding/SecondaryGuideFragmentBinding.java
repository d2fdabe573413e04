/*
 * Declares an abstract binding for a second guide layout, with eleven view references stored once
 * by the constructor. It declares no bindable variable, so subclasses only supply the views in
 * parameter order.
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

public abstract class SecondaryGuideFragmentBinding extends ViewDataBinding {

    @NonNull
    public final MjpkiTextView titleTv;
    @NonNull
    public final MjpkiTextView subtitleTv;
    @NonNull
    public final ConstraintLayout headerCl;
    @NonNull
    public final ConstraintLayout contentCl;
    @NonNull
    public final NestedScrollView scrollv;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final Button actionBtn;
    @NonNull
    public final ImageView iconIv;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final View separatorV;
    @NonNull
    public final MjpkiTextView footerTv;

    protected SecondaryGuideFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , MjpkiTextView titleTv
        , MjpkiTextView subtitleTv
        , ConstraintLayout headerCl
        , ConstraintLayout contentCl
        , NestedScrollView scrollv
        , Guideline startGuideline
        , Button actionBtn
        , ImageView iconIv
        , Guideline endGuideline
        , View separatorV
        , MjpkiTextView footerTv
        ) {
        // localFieldCount is passed to ViewDataBinding, which sizes its table of observed fields
        // from it.
        super(bindingComponent, root, localFieldCount);
        this.titleTv = titleTv;
        this.subtitleTv = subtitleTv;
        this.headerCl = headerCl;
        this.contentCl = contentCl;
        this.scrollv = scrollv;
        this.startGuideline = startGuideline;
        this.actionBtn = actionBtn;
        this.iconIv = iconIv;
        this.endGuideline = endGuideline;
        this.separatorV = separatorV;
        this.footerTv = footerTv;
    }
}
