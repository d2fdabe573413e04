/*
 * Holds the three image buttons and text label of a bar, assigned once by a subclass constructor
 * and exposed as public final fields. It declares no view model or binding variable.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonBarBinding extends ViewDataBinding {
    public final android.widget.ImageButton firstButton;
    public final android.widget.ImageButton secondButton;
    public final android.widget.ImageButton thirdButton;
    public final android.widget.TextView labelText;

    protected ButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton firstButton
        , android.widget.ImageButton secondButton
        , android.widget.ImageButton thirdButton
        , android.widget.TextView labelText
    ) {
        // The local field count is passed on unchanged for whatever slots a subclass observes.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.labelText = labelText;
    }
}
