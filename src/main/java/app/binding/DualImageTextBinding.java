/*
 * Abstract data binding base exposing a left and a right image and a left and a right text view as
 * public final fields, supplied by a concrete subclass.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DualImageTextBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.ImageView imageLeft;
    @androidx.annotation.NonNull
    public final android.widget.ImageView imageRight;
    @androidx.annotation.NonNull
    public final android.widget.TextView textLeft;
    @androidx.annotation.NonNull
    public final android.widget.TextView textRight;

    /**
     * Both images and both texts share their types, so the order left then right in the argument
     * list decides which view each field holds.
     */
    protected DualImageTextBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView imageLeftView, android.widget.ImageView imageRightView, android.widget.TextView textLeftView
        , android.widget.TextView textRightView) {
        super(bindingComponent, root, localFieldCount);
        this.imageLeft = imageLeftView;
        this.imageRight = imageRightView;
        this.textLeft = textLeftView;
        this.textRight = textRightView;
    }
}
