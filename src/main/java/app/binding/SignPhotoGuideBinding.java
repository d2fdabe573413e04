/*
 * Exposes six views of a photo guide layout (two LinearLayouts, two TextViews, an image and a
 * button) as public final fields that subclasses fill through the constructor. It declares no
 * variables.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SignPhotoGuideBinding extends ViewDataBinding {

    // fields
    public final android.widget.LinearLayout topLayout;
    public final android.widget.LinearLayout bottomLayout;
    public final android.widget.TextView firstText;
    public final android.widget.TextView secondText;
    public final android.widget.ImageView guideImage;
    public final android.widget.Button actionButton;


    /**
     * Arguments are stored as given. The two LinearLayout parameters, or the two TextView
     * parameters, can be swapped without a compile error.
     */
    protected SignPhotoGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout topLayout
        , android.widget.LinearLayout bottomLayout
        , android.widget.TextView firstText
        , android.widget.TextView secondText
        , android.widget.ImageView guideImage
        , android.widget.Button actionButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.guideImage = guideImage;
        this.actionButton = actionButton;
    }
}
