/*
 * Binds a layout whose root is a FrameLayout holding one MeasuredListView, with no variables or
 * expressions. mapBindings fills a two-slot array: slot 0 holds the root, and slot 1 holds the
 * list view found by its id. The private constructor hands slot 1 to the superclass. The
 * dirtyFlags long, guarded by the object lock, carries the only state: invalidateAll sets it to 1
 * and requests a rebind, hasPendingBindings tests it, and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.component.MeasuredListView;
import jp.go.fentaro.mpa.R;

public class JpkiFragmentMySignatureCertDetailInfoBindingImpl extends JpkiFragmentMySignatureCertDetailInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout rootLayout;
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_view_2, 1);
    }

    public JpkiFragmentMySignatureCertDetailInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size 2 is the highest slot index, 1, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private JpkiFragmentMySignatureCertDetailInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (MeasuredListView) bindings[1]);
        // -1 sets every bit, but invalidateAll below overwrites it with 1, so the only effect is a
        // nonzero value until then.
        this.dirtyFlags = -1L;
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        return false;
    }
}
