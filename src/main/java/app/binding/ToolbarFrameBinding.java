/*
 * Holds a layout with two frames and two included layouts, one typed as ExtendTextLayoutBinding
 * and one as ToolbarBinding. A subclass constructor assigns all four references once, and they are
 * exposed as public final fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarFrameBinding extends ViewDataBinding {
    /**
     * Binding object of an included layout, so the views inside it are reached through its own
     * fields.
     */
    public final app.binding.ExtendTextLayoutBinding toolbarInclude;
    public final android.widget.FrameLayout leftFrame;
    public final android.widget.FrameLayout rightFrame;
    /**
     * Typed as ToolbarBinding, so callers reach its back button, toolbar and title through this
     * reference.
     */
    public final app.binding.ToolbarBinding footerInclude;

    protected ToolbarFrameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , app.binding.ExtendTextLayoutBinding toolbarInclude
        , android.widget.FrameLayout leftFrame
        , android.widget.FrameLayout rightFrame
        , app.binding.ToolbarBinding footerInclude
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarInclude = toolbarInclude;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.footerInclude = footerInclude;
    }
}
