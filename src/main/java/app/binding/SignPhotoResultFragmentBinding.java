/*
 * Declares an abstract binding for a photo result screen. It holds nine views passed in by a
 * subclass, one of them a nested SelectorBinding for the header, and a bindable view model. The
 * constructor also looks up three more views itself with findViewById on the root, so those three
 * do not depend on the subclass's slot mapping.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.signphotoresult.SignPhotoResultViewModel;

public abstract class SignPhotoResultFragmentBinding extends ViewDataBinding {

    @NonNull
    public final TextView mtvMessage;
    @NonNull
    public final SelectorBinding header;
    @NonNull
    public final View topSpacer;
    @NonNull
    public final ImageView resultImageView;
    @NonNull
    public final View middleSpacer;
    @NonNull
    public final View bottomSpacer;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final Button positiveButton;
    @NonNull
    public final Button negativeButton;
    @Bindable
    protected SignPhotoResultViewModel viewModel;

    /** Looked up by id in the root: the view the screen reads under this name. */
    public final ImageView imageView;

    /** Looked up by id in the root: the view the screen reads under this name. */
    public final Button secondaryButton;

    /** Looked up by id in the root: the view the screen reads under this name. */
    public final Button primaryButton;

    /**
     * Unlike the passed-in views, the three looked-up fields are null when the root's hierarchy
     * has no view with that id.
     */
    protected SignPhotoResultFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , TextView mtvMessage
        , SelectorBinding header
        , View topSpacer
        , ImageView resultImageView
        , View middleSpacer
        , View bottomSpacer
        , ConstraintLayout contentLayout
        , Button positiveButton
        , Button negativeButton
        ) {
        super(bindingComponent, root, localFieldCount);
        // Runs after super; findViewById searches the root and all of its descendants, and returns
        // the first match.
        this.imageView = root.findViewById(jp.go.fentaro.mpa.R.id.image_view);
        this.secondaryButton = root.findViewById(jp.go.fentaro.mpa.R.id.secondary_button);
        this.primaryButton = root.findViewById(jp.go.fentaro.mpa.R.id.primary_button);
        this.mtvMessage = mtvMessage;
        this.header = header;
        this.topSpacer = topSpacer;
        this.resultImageView = resultImageView;
        this.middleSpacer = middleSpacer;
        this.bottomSpacer = bottomSpacer;
        this.contentLayout = contentLayout;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }
    /**
     * null is allowed by the annotation, so any expression a subclass evaluates against the model
     * has to handle it.
     */
    public abstract void setViewModel(@Nullable SignPhotoResultViewModel ViewModel);
}
