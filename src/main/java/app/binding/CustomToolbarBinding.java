/*
 * Binds a three-view toolbar layout: the root toolbar, its title text and its close button. The
 * views are looked up once in the constructor and nothing is bound to data afterwards. Rebinding
 * only clears the dirty flag, and setVariable rejects every variable.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.mpa.presentation.view.custom.CustomToolbar;

public class CustomToolbarBinding extends ToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The title text and close button take slots 1 and 2. Slot 0 is the root toolbar, whose
        // tag the constructor clears.
        sViewsWithIds.put(R.id.toolbar_title_text_view, 1);
        sViewsWithIds.put(R.id.toolbar_close_image_button, 2);
    }

    public CustomToolbarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CustomToolbarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order (close button, toolbar, title), not slot
        // order.
        super(bindingComponent, root, 0, (ImageButton) bindings[2], (CustomToolbar) bindings[0], (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        this.toolbar.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit, value 1, means a full rebind is pending.
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared for this layout, so every id returns false.
        return false;
    }
}
