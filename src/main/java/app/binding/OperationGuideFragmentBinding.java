package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Static layout with no variables or LiveData, so the local field count is 0 and a rebind only
 * clears the flags.
 */
public class OperationGuideFragmentBinding extends ImageTextFormBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131296875, 1);
        sViewsWithIds.put(2131296874, 2);
        sViewsWithIds.put(2131296989, 3);
        sViewsWithIds.put(2131297302, 4);
        sViewsWithIds.put(2131297562, 5);
        sViewsWithIds.put(2131297559, 6);
        sViewsWithIds.put(2131297018, 7);
        sViewsWithIds.put(2131297019, 8);
        sViewsWithIds.put(2131296672, 9);
        sViewsWithIds.put(2131296810, 10);
        sViewsWithIds.put(2131296811, 11);
        sViewsWithIds.put(2131296804, 12);
    }
    /**
     * Starts at -1, all bits set, so hasPendingBindings() reports pending until the first executeBindings() runs.
     */
    private long dirtyFlags                                              = -1L;

    public OperationGuideFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 13 slots: index 0 is the root layout and 1 to 12 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private OperationGuideFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.Button) bindings[12]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[10]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[7]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.view.View) bindings[6]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[5]
            );
        this.topContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because there is nothing to bind; it just schedules one empty
            // pass.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observed fields, so no change can make this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
