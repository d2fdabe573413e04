/*
 * Holds a nested PinPadLayoutBinding, which is a binding for included layout content rather than a
 * single view, together with a RelativeLayout; the constructor sets both once.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SignPhotoHeaderBinding extends ViewDataBinding {

    // fields
    public final PinPadLayoutBinding toolbarBinding;
    public final android.widget.RelativeLayout contentLayout;


    protected SignPhotoHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PinPadLayoutBinding toolbarBinding
        , android.widget.RelativeLayout contentLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarBinding = toolbarBinding;
        this.contentLayout = contentLayout;
    }
}
