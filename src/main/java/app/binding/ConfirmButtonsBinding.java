/*
 * Attaches a seven-slot button layout to a view tree and passes its image, text and button views
 * to the superclass. It binds no variables, so its dirty flag only records that invalidateAll
 * asked for a rebind, which executeBindings then clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.mpa.R;

public class ConfirmButtonsBinding extends ImageTextButtonsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 6, and slot 0 is read as the root ConstraintLayout. Every slot must
     * stay below the count of 7 given to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.themeMoreButtonTopText, 1);
        sViewsWithIds.put(R.id.imageButton, 2);
        sViewsWithIds.put(R.id.themeMoreButton, 3);
        sViewsWithIds.put(R.id.themeMoreButtonPrimaryText, 4);
        sViewsWithIds.put(R.id.smallButton, 5);
        sViewsWithIds.put(R.id.themeMoreButtonSecondaryText, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // variables
    private long dirtyFlags = -1L;

    public ConfirmButtonsBinding(DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Casts follow the superclass parameter order rather than slot order, so the ImageView from
     * slot 2 comes first. A view of another class fails here with ClassCastException, and a
     * missing id passes null.
     */
    private ConfirmButtonsBinding(DataBindingComponent bindingComponent, View root, @Nullable Object[] bindings) {
        super(bindingComponent, root, 0
                ,(android.widget.ImageView) bindings[2]
                ,(android.widget.TextView) bindings[5]
                ,(android.widget.TextView) bindings[6]
                ,(android.widget.Button) bindings[3]
                ,(android.widget.Button) bindings[4]
                ,(android.widget.TextView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass, replacing the -1L initializer with 0x1 so hasPendingBindings
        // stays true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no variables, clearing the flags is the whole rebind.
     */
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
