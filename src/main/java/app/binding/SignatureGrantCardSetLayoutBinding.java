/*
 * Exposes the views of a card setup screen and one variable, a SignatureGrantCardSetViewModel.
 * Besides plain views such as icons, titles, an image, a label, a badge, an arrow and containers,
 * it holds headerBinding. headerBinding is the binding of an included header layout, so callers
 * reach the header's own views through it. A subclass supplies all of these to the constructor and
 * implements setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantCardSetViewModel;

public abstract class SignatureGrantCardSetLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final ImageView cardIcon;
    @NonNull
    public final TextView cardTitle;
    @NonNull
    public final ImageView cardImage;
    @NonNull
    public final TextView cardSubtitle;
    /**
     * This is a nested binding, not a view; the subclass shown forwards the lifecycle owner,
     * invalidation and rebinding to it.
     */
    @NonNull
    public final PassportViewCardSetHeaderLayoutBinding headerBinding;
    @NonNull
    public final TextView cardLabel;
    @NonNull
    public final ImageView cardBadge;
    @NonNull
    public final ConstraintLayout cardContainer;
    @NonNull
    public final ImageView cardArrow;
    /**
     * Null until setViewModel stores a model in it.
     */
    protected SignatureGrantCardSetViewModel viewModel;

    protected SignatureGrantCardSetLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout headerLayout, ImageView cardIcon, TextView cardTitle, ImageView cardImage, TextView cardSubtitle, PassportViewCardSetHeaderLayoutBinding headerBinding, TextView cardLabel, ImageView cardBadge, ConstraintLayout cardContainer, ImageView cardArrow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.cardIcon = cardIcon;
        this.cardTitle = cardTitle;
        this.cardImage = cardImage;
        this.cardSubtitle = cardSubtitle;
        this.headerBinding = headerBinding;
        this.cardLabel = cardLabel;
        this.cardBadge = cardBadge;
        this.cardContainer = cardContainer;
        this.cardArrow = cardArrow;
    }

    public abstract void setViewModel(@Nullable SignatureGrantCardSetViewModel data);
}
