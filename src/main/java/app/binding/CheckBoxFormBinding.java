/*
 * Abstract data binding base for a form inside a scroll view with a title, description, icon, two
 * checkboxes, a submit button, guidelines, a divider and footer text. It also holds an optional
 * CommitmentViewModel. A concrete subclass locates the views and passes them to the constructor,
 * which stores each one in a public final field. The subclass also implements setViewModel to
 * store the model and schedule a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.CommitmentViewModel;
import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

public abstract class CheckBoxFormBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final MjpkiTextView titleText;
    @androidx.annotation.NonNull
    public final MjpkiTextView descriptionText;
    @androidx.annotation.NonNull
    public final android.widget.ImageView iconImage;
    @androidx.annotation.NonNull
    public final ConstraintLayout contentLayout;
    @androidx.annotation.NonNull
    public final ScrollView scrollView;
    @androidx.annotation.NonNull
    public final Guideline topGuideline;
    @androidx.annotation.NonNull
    public final android.widget.Button submitButton;
    @androidx.annotation.NonNull
    public final android.widget.CheckBox checkBox1;
    @androidx.annotation.NonNull
    public final android.widget.CheckBox checkBox2;
    @androidx.annotation.NonNull
    public final Guideline bottomGuideline;
    @androidx.annotation.NonNull
    public final android.view.View divider;
    @androidx.annotation.NonNull
    public final MjpkiTextView footerText;
    /**
     * Null until a subclass's setViewModel stores a model; getViewModel returns whatever was last
     * stored.
     */
    @androidx.annotation.Nullable
    protected CommitmentViewModel viewModel;

    /**
     * Arguments are matched by position, and some parameter names differ from their fields:
     * headerTitle becomes titleText, headerBody descriptionText, headerIcon iconImage and
     * topDividerLine divider. The two checkboxes share a type, so swapping them still compiles but
     * binds the wrong view.
     */
    protected CheckBoxFormBinding(Object bindingComponent, View root, int localFieldCount
        , MjpkiTextView headerTitle, MjpkiTextView headerBody
        , android.widget.ImageView headerIcon, ConstraintLayout contentLayout, ScrollView scrollView
        , Guideline topGuideline, android.widget.Button submitButton, android.widget.CheckBox checkbox1
        , android.widget.CheckBox checkbox2, Guideline bottomGuideline, android.view.View topDividerLine
        , MjpkiTextView footerText) {
        // localFieldCount is the number of observable fields the concrete subclass tracks, and the
        // base class sizes its listener storage from it.
        super(bindingComponent, root, localFieldCount);
        this.titleText = headerTitle;
        this.descriptionText = headerBody;
        this.iconImage = headerIcon;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.topGuideline = topGuideline;
        this.submitButton = submitButton;
        this.checkBox1 = checkbox1;
        this.checkBox2 = checkbox2;
        this.bottomGuideline = bottomGuideline;
        this.divider = topDividerLine;
        this.footerText = footerText;
    }
    /**
     * Implementations are expected to store the model in viewModel and schedule a rebind, the way
     * the concrete bindings in this package do in their setters.
     */
    public abstract void setViewModel(@androidx.annotation.Nullable CommitmentViewModel viewModel);
    @androidx.annotation.Nullable
    public CommitmentViewModel getViewModel() {
        return viewModel;
    }

}
