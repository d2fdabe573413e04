/*
 * Declares an abstract binding that exposes a title TextView and its RelativeLayout root, both
 * stored once by the constructor for a subclass that maps the layout.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TitleLayoutBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleTv;
    @NonNull
    public final RelativeLayout rootRl;

    protected TitleLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleTv
        , RelativeLayout rootRl
        ) {
        // localFieldCount sizes ViewDataBinding's table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.titleTv = titleTv;
        this.rootRl = rootRl;
    }
}
