/*
 * Binds a notice screen (message text, image, confirm button, scroll view, two containers,
 * guidelines and a footer) to the typed fields of ContentPanelBinding. Construction maps the
 * inflated tree into ten slots and hands them to the superclass in the order its constructor
 * expects. It then tags the root with this binding and requests a single rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

/**
 * Static layout with nothing bound: there are no variables, the local field count is 0, and executeBindings()
 * only resets the flag.
 */
public class OperationNoticeFragmentBinding extends ContentPanelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives slots 1 to 9 by view id. Slot 0 is the root, which mapBindings fills without an entry
     * here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.content_scroll, 1);
        sViewsWithIds.put(R.id.right_container, 2);
        sViewsWithIds.put(R.id.top_guide, 3);
        sViewsWithIds.put(R.id.bottom_guide, 4);
        sViewsWithIds.put(R.id.footer_text, 5);
        sViewsWithIds.put(R.id.divider_view, 6);
        sViewsWithIds.put(R.id.message_text, 7);
        sViewsWithIds.put(R.id.photo_image_2, 8);
        sViewsWithIds.put(R.id.confirm_button_6, 9);
    }
    /**
     * Nonzero from the start. invalidateAll() in the constructor narrows it to 1, and only
     * executeBindings() brings it back to 0.
     */
    private long dirtyFlags                                              = -1L;

    public OperationNoticeFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 10 is the root at index 0 plus the nine ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private OperationNoticeFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the ContentPanelBinding constructor parameter by parameter.
        // The two Guidelines, and likewise the two ConstraintLayouts, share a type, so swapping
        // them would still compile.
        super(bindingComponent, root, 0
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.Button) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[6]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[5]
            );
        // Clears the left container's tag once mapping is done. setRootTag then ties the root view
        // to this binding.
        this.leftContainer.setTag(null);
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
