/*
 * Binds a header layout whose only content is an included header layout, passing that include's
 * binding and the root RelativeLayout to SignPhotoHeaderBinding. The include sits at slot 1 of a
 * two-slot binding array. It is registered as contained, so its rebind requests go through this
 * binding and its bindings run inside executeBindings. Bit 0x2 of the dirty flags, set by
 * invalidateAll, makes executeBindings push fixed values into the include. Bit 0x1, set when the
 * include reports a change, only makes the include's own bindings run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import jp.go.fentaro.mpa.R;

public class HeaderIncludeBinding extends SignPhotoHeaderBinding {
    private static final ViewDataBinding.IncludedLayouts headerIncludes;
    private static final SparseIntArray headerViewIds;

    static {
        // The root takes slot 0 and the include slot 1; setIncludes(0, ...) records that the root
        // holds the include with that tag, bound to slot 1 with that layout.
        headerIncludes = new ViewDataBinding.IncludedLayouts(2);
        headerIncludes.setIncludes(0,
                new String[]{"passport_view_header_layout"},
                new int[]{1},
                new int[]{R.layout.passport_view_header_layout});
        headerViewIds = null;
    }

    private long headerDirtyFlags = -1L;

    public HeaderIncludeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, headerIncludes,
                headerViewIds));
    }

    private HeaderIncludeBinding(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        super(bindingComponent, root, 1,
                (PinPadLayoutBinding) bindings[1],
                (RelativeLayout) bindings[0]);
        // Without this step the include would schedule its rebinds on its own rather than through
        // this binding.
        setContainedBinding(toolbarBinding);
        contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // bit 0x2 requests a full rebind
            headerDirtyFlags = 2;
        }
        // The include is invalidated too, so both bindings report pending work until
        // executeBindings runs.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (headerDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding's flags or the include's are nonzero.
        return toolbarBinding.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeaderBinding((PinPadLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHeaderBinding(PinPadLayoutBinding PinPadLayoutBinding, int fieldId) {
        // Field id 0 is the catch-all change id, so only a whole-binding change sets bit 0x1; any
        // other id returns false and triggers no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                headerDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the include observes with the same owner.
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change that arrives mid-run
            // sets fresh bits for the next pass. Example: after invalidateAll the copy is 2, so
            // the fixed values below are applied; after only an include change the copy is 1, so
            // they are skipped.
            dirtyFlags = headerDirtyFlags;
            headerDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            toolbarBinding.setDigit1(View.VISIBLE);
            toolbarBinding.setDigit2(View.INVISIBLE);
            toolbarBinding.setDigit3(View.INVISIBLE);
            toolbarBinding.setDigit4(getRoot().getContext().getColor(R.color.passport_header_text));
            toolbarBinding.setDigit5(R.string.passport_mrz_scan_title);
            toolbarBinding.setDigit7(View.INVISIBLE);
            toolbarBinding.setDigit8(View.INVISIBLE);
            toolbarBinding.setDigit9(View.INVISIBLE);
        }
        // The include's pending bindings run in the same pass, whichever bits were set.
        executeBindingsOn(toolbarBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
