/*
 * Concrete binding for a scrolling layout with a caption, a footer container, two guidelines, two
 * buttons, a divider and footer text, and no binding expressions. The constructor maps nine views,
 * with the scroll view root in slot 0 and the others via the id table, into the fields of
 * DualButtonBinding. The dirty-flag methods manage only the invalidation bit 0x1, and
 * executeBindings has nothing to apply but clearing it.
 */
package app.binding;

import android.view.View;
import jp.go.fentaro.mpa.R;

public class ScrollOptionBinding extends DualButtonBinding {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts; the id table covers slots 1 to 8, and the root in slot 0 is found
        // by its tag.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.footer_layout, 1);
        sViewsWithIds.put(R.id.top_guide, 2);
        sViewsWithIds.put(R.id.bottom_guide, 3);
        sViewsWithIds.put(R.id.footer_text, 4);
        sViewsWithIds.put(R.id.divider_view, 5);
        sViewsWithIds.put(R.id.caption_text, 6);
        sViewsWithIds.put(R.id.secondary_button, 7);
        sViewsWithIds.put(R.id.primary_button_2, 8);
    }

    /**
     * Every bit set at start; invalidateAll in the constructor then sets it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ScrollOptionBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Produces an Object[9] whose indices are the slots cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ScrollOptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields; slot 8 and slot 7 are passed in different positions of the
        // superclass's two button parameters, so their order decides which button field each
        // becomes.
        super(bindingComponent, root, 0
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ScrollView) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.Button) bindings[8]
            , (android.view.View) bindings[5]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[4]
            , (android.widget.Button) bindings[7]
        );
        // Removes the mapping tag from the root scroll view.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is ever set, by invalidateAll.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending only while the invalidation bit is still set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Without observed fields there are no field changes to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound; only the dirty flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id returns false.
        return false;
    }
}
