/*
 * Binds an inflated RelativeLayout root to the single SurfaceView that PreviewBinding exposes.
 * mapBindings finds the surface by id, and the constructor casts it and tags the root. The class
 * then only tracks a dirty flag, because no variables or observed fields exist.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class SurfaceBinding extends PreviewBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap;

    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        // R.id.surface_view goes into slot 1; slot 0 holds the root, which is why the array length
        // passed below is 2.
        viewIdMap.put(R.id.surface_view, 1);
    }

    public SurfaceBinding(DataBindingComponent dataBinding, View view) {
        this(dataBinding, view, ViewDataBinding.mapBindings(dataBinding, view, 2, includedLayouts, viewIdMap));
    }

    private SurfaceBinding(DataBindingComponent dataBinding, View view, Object[] bindings) {
        super(dataBinding, view, 0,
                (SurfaceView) bindings[1]);
        // A root that is not a RelativeLayout throws ClassCastException here.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so executing only clears the pending flag.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are handled, so every call reports false.
        return false;
    }
}
