/*
 * Holds the back button, custom toolbar and title view of a toolbar layout, assigned once by a
 * subclass constructor and exposed as public final fields. It declares no view model.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
    public final android.widget.ImageButton backButton;
    public final jp.go.fentaro.mpa.presentation.view.custom.CustomToolbar toolbar;
    public final android.widget.TextView titleText;

    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton backButton
        , jp.go.fentaro.mpa.presentation.view.custom.CustomToolbar toolbar
        , android.widget.TextView titleText
    ) {
        // The views are assigned only after the base constructor has run.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }
}
