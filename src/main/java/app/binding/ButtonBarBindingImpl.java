/*
 * Binds a button bar layout that has no data expressions. The static id map places four views into
 * binding slots 1 to 4, and the constructor hands them to the superclass and tags the root. The
 * only state kept is one dirty bit, which invalidateAll sets and executeBindings clears. Because
 * setVariable and onFieldChange always return false, no variable or observable can mark the
 * binding dirty again after the first pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

/**
 * Binding with no expressions: only view lookups, so the dirty flag is a single full-rebind bit.
 */
public class ButtonBarBindingImpl extends ButtonBarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1 in the constructor and is read and written only under the instance lock, so
     * hasPendingBindings sees the same value that executeBindings clears.
     */
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to binding slots 1 to 4; slot 0 is the root layout.
        sViewsWithIds.put(R.id.footer_text, 1);
        sViewsWithIds.put(R.id.second_button, 2);
        sViewsWithIds.put(R.id.third_button, 3);
        sViewsWithIds.put(R.id.first_button_2, 4);
    }

    public ButtonBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ButtonBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so onFieldChange never receives a change.
        super(bindingComponent, root, 0, (ImageButton) bindings[4], (ImageButton) bindings[2], (ImageButton) bindings[3], (TextView) bindings[1]);
        // Any nonzero value reports pending work, and invalidateAll below replaces this value with
        // 1 straight away.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only state this binding tracks.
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
        // No expressions to evaluate, so execution just clears the flag.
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
        // No variables are declared, so every id is rejected and nothing is stored.
        return false;
    }
}
