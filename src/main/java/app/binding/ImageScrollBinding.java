/*
 * Exposes the views of an image-and-text scrolling layout as public final fields, each set once by
 * the protected constructor after ViewDataBinding's setup; it declares no view model.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

public abstract class ImageScrollBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button actionButton;
    @NonNull
    public final MjpkiTextView detailText;
    @NonNull
    public final View divider;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final MjpkiTextView titleText;

    /**
     * Parameters come in a different order from both the fields and the assignments; for example
     * imageView is first here but assigned fourth. Assignments go by name, so only the parameter
     * order matters to callers.
     */
    protected ImageScrollBinding(Object bindingComponent, View root, int localFieldCount
                                        , ImageView imageView, ConstraintLayout contentLayout, ScrollView scrollView, Guideline startGuideline
                                        , MjpkiTextView detailText, Button actionButton
                                        , Guideline endGuideline, View divider, MjpkiTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.detailText = detailText;
        this.divider = divider;
        this.endGuideline = endGuideline;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.startGuideline = startGuideline;
        this.titleText = titleText;
        // Assigned last, yet it is the sixth parameter; every field still gets exactly one value
        // before the constructor returns.
        this.actionButton = actionButton;
    }

}
