/*
 * Binds a fixed layout whose root is a ScrollView to the view fields of ImageScrollBinding, with
 * no variables or expressions. The public constructor has mapBindings fill a nine-slot array from
 * the id table, and the private constructor casts each slot into the superclass constructor's
 * positions. After that, the only state is a single long of dirty flags, read and written under
 * the object's lock. invalidateAll sets it and requests a rebind, hasPendingBindings reports it
 * while it is nonzero, and executeBindings sets it back to zero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

/**
 * Binding for a scrolling layout with no variables, where the ScrollView in slot 0 is the root.
 */
public class ImageScrollBindingImpl extends ImageScrollBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to a fixed slot from 1 through 8, which the private constructor reads back
        // by index, so moving an id to another slot means moving its cast as well.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_layout_12, 1);
        sViewsWithIds.put(R.id.top_guide, 2);
        sViewsWithIds.put(R.id.bottom_guide, 3);
        sViewsWithIds.put(R.id.footer_text, 4);
        sViewsWithIds.put(R.id.divider_view, 5);
        sViewsWithIds.put(R.id.title_text, 6);
        sViewsWithIds.put(R.id.logo_image, 7);
        sViewsWithIds.put(R.id.guideline2_button, 8);
    }

    public ImageScrollBindingImpl( DataBindingComponent bindingComponent, View root) {
        // Nine slots cover the root plus the eight ids listed, and must grow with any new id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ImageScrollBindingImpl( DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange never has
        // anything to handle. Slots reach the superclass in its parameter order, not in slot
        // order; for example, slot 7 comes first as the ImageView.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (ConstraintLayout) bindings[1]
            , (android.widget.ScrollView) bindings[0]
            , (Guideline) bindings[2]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[6]
            , (android.widget.Button) bindings[8]
            , (Guideline) bindings[3]
            , (android.view.View) bindings[5]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[4]
            );
        // scrollView is the root view here, so clearing its tag matches what the other bindings do
        // for rootLayout.
        this.scrollView.setTag(null);
        setRootTag(root);
        // Field initializers run after super returns, so mDirtyFlags already holds all ones here.
        // This call replaces that with 1, which is still nonzero, and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The one "null" flag stands for a full rebind, as there are no variables to
                // track.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
            // No variable id is accepted, so every call reports the variable as unhandled.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, running the bindings only clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
