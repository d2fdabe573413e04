/*
 * Binds a toolbar container that includes two child layouts plus two frame views. Both child
 * bindings are registered as contained bindings, so their rebind requests reach this one.
 * invalidateAll, hasPendingBindings and executeBindings each forward to both children. This
 * binding binds no data itself, so executeBindings only clears its flags and runs the children in
 * order, toolbar first. A change reported by either child sets one dirty bit and schedules another
 * pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class ToolbarExtendedBinding extends ToolbarFrameBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout toolbarLayout;
    private final LinearLayout extendedToolbarLayout;
    // Bit 0: footer include changed, bit 1: toolbar include changed, bit 2: full rebind.
    private long dirtyFlags;

    static {
        // The include table is sized for six binding slots, the same count passed to mapBindings below.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Both layouts are included inside the view at slot 1, the LinearLayout, and their
        // bindings land in slots 2 and 3.
        sIncludes.setIncludes(1, new String[]{"toolbar_tc", "fragment_toolbar_extended"}, new int[]{2, 3}, new int[]{R.layout.toolbar_tc, R.layout.fragment_toolbar_extended});
        sViewsWithIds = new SparseIntArray();
        // Slots 0 and 1 have no entry: they are the root RelativeLayout and the LinearLayout,
        // which the constructor holds in private fields.
        sViewsWithIds.put(R.id.right_frame, 4);
        sViewsWithIds.put(R.id.left_frame, 5);
    }

    public ToolbarExtendedBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ToolbarExtendedBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: field 0 is the footer include and field 1 is the toolbar
        // include, matching the cases in onFieldChange.
        super(bindingComponent, root, 2, (ExtendTextLayoutBinding) bindings[3], (FrameLayout) bindings[5], (FrameLayout) bindings[4], (ToolbarBinding) bindings[2]);
        // -1 holds only until invalidateAll sets the full-rebind bit 4.
        this.dirtyFlags = -1L;
        // Registering each include as contained lets a rebind requested by that child be forwarded
        // to this binding.
        this.setContainedBinding(this.footerInclude);
        this.toolbarLayout = (RelativeLayout) bindings[0];
        this.toolbarLayout.setTag(null);
        this.extendedToolbarLayout = (LinearLayout) bindings[1];
        this.extendedToolbarLayout.setTag(null);
        this.setContainedBinding(this.toolbarInclude);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }

        // Both children are invalidated too, because they keep their own flags and are executed
        // only from here.
        this.toolbarInclude.invalidateAll();
        this.footerInclude.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        // The footer is checked only when the toolbar has nothing pending.
        if (this.toolbarInclude.hasPendingBindings()) {
            return true;
        } else {
            return this.footerInclude.hasPendingBindings();
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared before the children run, so a change they report during the
            // pass sets fresh bits and schedules another pass.
            this.dirtyFlags = 0L;
        }

        // executeBindingsOn runs each child's pending bindings in turn, toolbar before footer.
        ViewDataBinding.executeBindingsOn(this.toolbarInclude);
        ViewDataBinding.executeBindingsOn(this.footerInclude);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed;
        switch (localFieldId) {
            case 0:
                changed = this.onChangeFooterInclude((ToolbarBinding) object, fieldId);
                break;
            case 1:
                changed = this.onChangeFragmentToolbar((ExtendTextLayoutBinding) object, fieldId);
                break;
            default:
                changed = false;
        }

        return changed;
    }

    private boolean onChangeFragmentToolbar(ExtendTextLayoutBinding binding, int fieldId) {
        // fieldId 0 means the whole child object changed. Returning true makes the base class
        // schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeFooterInclude(ToolbarBinding binding, int fieldId) {
        // fieldId 0 means the whole child object changed. Other field ids are ignored and return
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared for this layout, so every id returns false.
        return false;
    }
}
