/*
 * Binds a button panel layout that has no layout variables. The static id table tells mapBindings
 * which views to collect, and the private constructor casts them into the parent's fields. The
 * dirty flag only records whether a binding pass is still owed. The public constructor ends with
 * invalidateAll, so a rebind is requested as soon as the object exists. executeBindings then only
 * clears the flag, because no expression writes to any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.mpa.R;

public class ButtonPanelBindingImpl extends ButtonPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id names its slot in the array that mapBindings fills, so selfBox lands in
        // bindings[1] and forward in bindings[5]. Slot 0 holds the root, which is why the array
        // size passed below is 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.selfBox, 1);
        sViewsWithIds.put(R.id.selfButton, 2);
        sViewsWithIds.put(R.id.proxyBox, 3);
        sViewsWithIds.put(R.id.proxyButton, 4);
        sViewsWithIds.put(R.id.forward, 5);
    }

    // variables
    private long dirtyFlags = -1L;

    public ButtonPanelBindingImpl(
            @Nullable final androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull final View root
    ) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds)
        );
    }

    private ButtonPanelBindingImpl(
            @Nullable final androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull final View root,
            @NonNull final Object[] bindings
    ) {
        super(
                bindingComponent,
                root,
                0,
                (android.widget.LinearLayout) bindings[0],
                (android.widget.LinearLayout) bindings[3],
                (android.widget.TextView) bindings[4],
                (android.widget.TextView) bindings[2],
                (android.widget.ImageView) bindings[1],
                (android.widget.Button) bindings[5]
        );
        // leftPanel is bindings[0], the root view; its tag is cleared before setRootTag records
        // this binding on the root.
        this.leftPanel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int index, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for every id, so no variable can be set on this layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
