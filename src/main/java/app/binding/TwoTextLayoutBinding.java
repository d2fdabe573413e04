/*
 * Declares an abstract binding that exposes two TextViews and their ConstraintLayout root, each
 * stored once, in parameter order, by the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TwoTextLayoutBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleTv;
    @NonNull
    public final TextView contentTv;
    @NonNull
    public final ConstraintLayout rootCl;

    protected TwoTextLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleTv
        , TextView contentTv
        , ConstraintLayout rootCl
        ) {
        // localFieldCount is passed on to size ViewDataBinding's table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.titleTv = titleTv;
        this.contentTv = contentTv;
        this.rootCl = rootCl;
    }
}
