/*
 * Holds a scrolling section's views as final fields set once by the protected constructor; three
 * of them are typed as other binding classes.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollSectionBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageTextButtonsBinding bottomSection;
    @NonNull
    public final View headerView;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final DualImageTextBinding sectionLayout;
    @NonNull
    public final ScrollView scrollView;
    /**
     * Held as a TwoTextLayoutBinding object, the same type CertificateStatusLayoutBinding uses for
     * its informationLayout.
     */
    @NonNull
    public final TwoTextLayoutBinding topInformation;

    /**
     * The functionsLayout parameter is stored in frameLayout; every other parameter goes to the
     * field of its own name, and none is null-checked.
     */
    protected ScrollSectionBinding(Object bindingComponent, View root, int localFieldCount
                                    , View headerView, FrameLayout functionsLayout, DualImageTextBinding sectionLayout, TwoTextLayoutBinding topInformation, ImageTextButtonsBinding bottomSection
                                    , ScrollView scrollView) {
        super(bindingComponent, root, localFieldCount);
        this.headerView = headerView;
        this.frameLayout = functionsLayout;
        this.sectionLayout = sectionLayout;
        this.topInformation = topInformation;
        this.bottomSection = bottomSection;
        this.scrollView = scrollView;
    }

}
