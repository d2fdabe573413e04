/*
 * Wraps a layout whose only exposed view is one RelativeLayout, stored once by the protected
 * constructor after ViewDataBinding receives the component, root and field count.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RelativeLayoutBaseBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout relativeLayout;

    protected RelativeLayoutBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout relativeLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeLayout = relativeLayout;
    }
}
