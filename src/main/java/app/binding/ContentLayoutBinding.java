/*
 * Abstract binding base that holds one inflated relative layout as a public final field and passes
 * the observed-field count straight to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ContentLayoutBinding extends ViewDataBinding {

    public final RelativeLayout contentLayout;

    protected ContentLayoutBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
    }
}
