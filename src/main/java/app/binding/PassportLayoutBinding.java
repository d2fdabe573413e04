package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import jp.go.fentaro.mpa.R;

/**
 * Wraps one included layout and pushes fixed values into its variables once.
 */
public class PassportLayoutBinding extends PassportViewCardSetHeaderLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Two slots: the root in 0 and the include binding in 1.
        includedLayouts = new ViewDataBinding.IncludedLayouts(2);
        includedLayouts.setIncludes(0, new String[] {"passport_view_header_layout"}, new int[] {1}, new int[] {R.layout.passport_view_header_layout});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public PassportLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, sViewsWithIds));
    }
    private PassportLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the count of observed local fields: only the included headerBinding.
        super(bindingComponent, root, 1
            , (PinPadLayoutBinding) bindings[1]
            );
        // Registering the contained binding makes its pending state and lifecycle follow this
        // binding.
        setContainedBinding(this.toolbar);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 triggers the constant setters; bit 0x1, set by headerBinding changes, does not
                // rerun them.
                mDirtyFlags = 0x2L;
        }
        // The headerBinding is invalidated too, so a full rebind also reaches the included layout.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work also counts anything left unbound in the included headerBinding.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((PinPadLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(PinPadLayoutBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The constants are written only on the first bind or after invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {

            this.toolbar.setDigit1(android.view.View.INVISIBLE);
            this.toolbar.setDigit2(android.view.View.INVISIBLE);
            this.toolbar.setDigit3(android.view.View.INVISIBLE);
            this.toolbar.setDigit4(getRoot().getContext().getColor(R.color.passport_header_text));
            this.toolbar.setDigit5(R.string.passport_card_step_title);
            this.toolbar.setDigit6(android.view.View.INVISIBLE);
            this.toolbar.setDigit7(android.view.View.VISIBLE);
            this.toolbar.setDigit8(android.view.View.INVISIBLE);
            this.toolbar.setDigit9(android.view.View.INVISIBLE);
        }
        // Runs after the setters so the headerBinding sees the new values in this pass.
        ViewDataBinding.executeBindingsOn(toolbar);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
