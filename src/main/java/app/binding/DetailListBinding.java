/*
 * Binds a fixed list-style layout whose views carry no expressions. The constructor locates every
 * view that has an id by slot number, hands them to the superclass and schedules one bind pass.
 * The dirty flag is the only state: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it, all under the instance lock. No variables or observed fields exist,
 * so setVariable and onFieldChange always decline.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.mpa.R;

public class DetailListBinding extends SummaryListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Each id maps to an array slot; slot 0 is kept for the root, which is why these slots run
        // from 1 to 15.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rowCopy, 1);
        sViewsWithIds.put(R.id.percent, 2);
        sViewsWithIds.put(R.id.row2_layout, 3);
        sViewsWithIds.put(R.id.row01, 4);
        sViewsWithIds.put(R.id.col01, 5);
        sViewsWithIds.put(R.id.col02, 6);
        sViewsWithIds.put(R.id.footer_layout, 7);
        sViewsWithIds.put(R.id.row02, 8);
        sViewsWithIds.put(R.id.col04, 9);
        sViewsWithIds.put(R.id.col05, 10);
        sViewsWithIds.put(R.id.root_layout, 11);
        sViewsWithIds.put(R.id.row03, 12);
        sViewsWithIds.put(R.id.col07, 13);
        sViewsWithIds.put(R.id.col08, 14);
        sViewsWithIds.put(R.id.col09, 15);
    }
    // views
    @NonNull
    private final CoordinatorLayout coordinatorLayout;

    public DetailListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 16 is the root in slot 0 plus the 15 id slots; adding an id to
        // sViewsWithIds means raising this count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DetailListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes views in its own parameter order, not slot order: slot 11
        // (root_layout) goes first and slot 1 (rowCopy) third. A wrong index here would cast the
        // wrong view.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[11]
                , (View) bindings[15]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[9]
                , (TextView) bindings[13]
                , (TextView) bindings[6]
                , (TextView) bindings[10]
                , (TextView) bindings[14]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
                , (TextView) bindings[12]
                , (LinearLayout) bindings[7]
                );
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // The root's tag is cleared, then setRootTag links this binding to the root view.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flag with 0x1 and requests a rebind, so the new binding
        // reports pending work until its first executeBindings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is a full rebind with no expressions. The flag exists only so that z reports a
            // pending pass until executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, because this layout declares no variables.
        return false;
    }
}
