/*
 * Holds the views of the card display layout for data binding, plus the view model slot that
 * concrete bindings fill. The constructor takes every view as a parameter except cardPhotoImage,
 * which it looks up itself by id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserCardSetViewModel;

/**
 * Card display binding; the header field is a nested binding for an included layout, not a plain
 * view.
 */
public abstract class ActivityCertificateForUserCardSetBinding extends ViewDataBinding {
    /**
     * These view fields are final and set once in the constructor; they are never looked up again.
     */
    public final ImageView cardBadgeImage;
    public final ImageView cardIcon;
    public final ImageView cardIcon2;
    public final ConstraintLayout cardLayout;
    public final TextView cardNameText;
    public final TextView cardNumberText;
    public final TextView cardTitleText;
    public final PassportViewCardSetHeaderLayoutBinding cardHeader;
    public final ImageView photoImage;
    public final RelativeLayout rootLayout;
    /**
     * Stays null until a subclass stores a model passed to setViewModel.
     */
    protected CertificateForUserCardSetViewModel mVm;

    /** Looked up by id in the root: the view the screen reads under this name. */
    public final ImageView cardPhotoImage;

    /**
     * The two ImageView icon parameters are set by position, so swapping them at a call site
     * compiles but shows the wrong icons.
     */
    protected ActivityCertificateForUserCardSetBinding(Object obj, View view, int i, RelativeLayout rootLayout, ImageView photoImage, TextView cardTitleText, ImageView cardIcon, TextView cardNameText, PassportViewCardSetHeaderLayoutBinding cardHeader, TextView cardNumberText, ImageView cardBadgeImage, ConstraintLayout cardLayout, ImageView cardIcon2) {
        // obj, view and i go to ViewDataBinding unchanged before any field is set.
        super(obj, view, i);
        // findViewById returns null when the given view holds no view with this id, so
        // cardPhotoImage can be null while photoImage is set.
        this.cardPhotoImage = view.findViewById(jp.go.fentaro.mpa.R.id.card_photo_image);
        this.rootLayout = rootLayout;
        this.photoImage = photoImage;
        this.cardTitleText = cardTitleText;
        this.cardIcon = cardIcon;
        this.cardNameText = cardNameText;
        this.cardHeader = cardHeader;
        this.cardNumberText = cardNumberText;
        this.cardBadgeImage = cardBadgeImage;
        this.cardLayout = cardLayout;
        this.cardIcon2 = cardIcon2;
    }

    /**
     * Concrete bindings decide how the model is stored in mVm and bound to the views.
     */
    public abstract void setViewModel(CertificateForUserCardSetViewModel viewModel);
}
