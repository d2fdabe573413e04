/*
 * Fills JpkiFragmentProcessCompleteM0101Fa15Binding from an inflated layout, with no variables or
 * expressions. The public constructor has mapBindings walk the view tree into a ten-slot array
 * using the id table. The private constructor casts each slot into the superclass's parameter
 * positions, with slot 0 as the top ConstraintLayout. After that, the mDirtyFlags long, guarded by
 * the object lock, is the only state: invalidateAll sets it to 1 and requests a rebind,
 * hasPendingBindings reports it while it is nonzero, and executeBindings resets it to zero.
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

/**
 * Static binding with no expressions; it only maps ten views into the parent fields.
 */
public class JpkiFragmentProcessCompleteM0101Fa15BindingImpl extends JpkiFragmentProcessCompleteM0101Fa15Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null means the layout has no included sub-bindings to map.
        includedLayouts = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 9 are id-only; slot 0 is contentLayout, so the array size is 10.
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.bottom_layout, 2);
        sViewsWithIds.put(R.id.top_guide, 3);
        sViewsWithIds.put(R.id.bottom_guide, 4);
        sViewsWithIds.put(R.id.footer_text, 5);
        sViewsWithIds.put(R.id.divider_view, 6);
        sViewsWithIds.put(R.id.title_text, 7);
        sViewsWithIds.put(R.id.logo_image, 8);
        sViewsWithIds.put(R.id.first_button, 9);
    }

    public JpkiFragmentProcessCompleteM0101Fa15BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 10 must stay the highest index plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, sViewsWithIds));
    }
    private JpkiFragmentProcessCompleteM0101Fa15BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in superclass order, not in slot order: for example, slot 8 becomes
        // iconImage, slot 9 becomes actionButton, and slot 0 becomes topLayout.
        super(bindingComponent, root, 0
            , (ImageView) bindings[8]
            , (Button) bindings[9]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[2]
            , (NestedScrollView) bindings[1]
            , (Guideline) bindings[3]
            , (MjpkiTextView) bindings[7]
            , (Guideline) bindings[4]
            , (View) bindings[6]
            , (MjpkiTextView) bindings[5]
            );
        // contentLayout is set by the parent constructor, so its tag is cleared after super
        // returns.
        this.topLayout.setTag(null);
        setRootTag(root);
        // Once super returned, the field initializer set mDirtyFlags to all ones. invalidateAll
        // replaces that with 1, so a new binding reports pending bindings until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    /**
     * No bindings to apply; resetting the flags clears the pending state.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, since this binding accepts no variables.
        return false;
    }
}
