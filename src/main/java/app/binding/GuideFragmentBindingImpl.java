/*
 * Concrete binding for a static layout with no variables and no observed fields. mapBindings fills
 * ten slots from the root and the views are handed to NestedScrollHeaderBinding. Only the
 * dirty-flag bookkeeping that ViewDataBinding requires remains, and executeBindings just clears
 * the flag, so a rebind changes no view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.mpa.R;

public class GuideFragmentBindingImpl extends NestedScrollHeaderBinding {

    /**
     * No included layouts, so mapBindings locates views only by tag and by the id map below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 9 are found by id; slot 0 is not in the map and is found by its binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view_10, 1);
        sViewsWithIds.put(R.id.body_layout_2, 2);
        sViewsWithIds.put(R.id.top_guide, 3);
        sViewsWithIds.put(R.id.bottom_guide, 4);
        sViewsWithIds.put(R.id.footer_text, 5);
        sViewsWithIds.put(R.id.divider_view, 6);
        sViewsWithIds.put(R.id.title_text, 7);
        sViewsWithIds.put(R.id.logo_image, 8);
        sViewsWithIds.put(R.id.guideline2_button, 9);
    }

    /**
     * Only bit 0x1 is ever set, by invalidateAll. The value -1 marks the binding as pending until
     * the constructor's invalidateAll runs.
     */
    private long dirtyFlags = -1;

    public GuideFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count, one more than the highest slot, 9, in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private GuideFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing is observed, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[8]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[2]
            , (NestedScrollView) bindings[1]
            , (Guideline) bindings[3]
            , (MjpkiTextView) bindings[7]
            , (Button) bindings[9]
            , (Guideline) bindings[4]
            , (View) bindings[6]
            , (MjpkiTextView) bindings[5]
            );
        // Clears the binding tag on headerLayout once mapping is done; setRootTag then ties the
        // root view to this binding.
        this.headerLayout.setTag(null);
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
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to apply. Clearing the flag is enough for hasPendingBindings to report false
        // afterwards.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is refused.
        return false;
    }
}
