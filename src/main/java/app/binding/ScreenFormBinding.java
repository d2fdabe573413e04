/*
 * Binds a static screen of text views, guides, a scroll view and a button. The constructor casts
 * thirteen mapped slots into the parent's fields, and a rebind has no values to set, only flags to
 * clear.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.mpa.R;

public class ScreenFormBinding extends JpkiFragmentGuidanceMobileSignatureForExternalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 12 map view ids; slot 0 is topLayout, passed through to the parent
        // constructor.
        sViewsWithIds.put(R.id.scroll_view_6, 1);
        sViewsWithIds.put(R.id.bottom_layout_4, 2);
        sViewsWithIds.put(R.id.top_guide, 3);
        sViewsWithIds.put(R.id.bottom_guide, 4);
        sViewsWithIds.put(R.id.footer_text, 5);
        sViewsWithIds.put(R.id.divider_view, 6);
        sViewsWithIds.put(R.id.first_view, 7);
        sViewsWithIds.put(R.id.title_view, 8);
        sViewsWithIds.put(R.id.subtitle_text, 9);
        sViewsWithIds.put(R.id.message_text_8, 10);
        sViewsWithIds.put(R.id.submit_button, 11);
        sViewsWithIds.put(R.id.top_divider, 12);
    }

    public ScreenFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, sViewsWithIds));
    }
    private ScreenFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order, not slot order: slot 8 goes first and
        // slot 0 fourth. Swapping two entries would throw ClassCastException or put a view in the
        // wrong field. The 0 means no LiveData or observable fields are watched.
        super(bindingComponent, root, 0
            , (MjpkiTextView) bindings[8]
            , (MjpkiTextView) bindings[9]
            , (MjpkiTextView) bindings[10]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[2]
            , (ScrollView) bindings[1]
            , (Guideline) bindings[3]
            , (View) bindings[12]
            , (Button) bindings[11]
            , (Guideline) bindings[4]
            , (View) bindings[7]
            , (View) bindings[6]
            , (MjpkiTextView) bindings[5]
            );
        // topLayout is assigned by the parent constructor, so its tag can only be cleared after
        // super returns.
        this.topLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is used; any nonzero value makes hasPendingBindings report work
                // until the next pass.
                mDirtyFlags = 0x2L;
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
        // No observed fields, so there is nothing to mark and no rebind is requested.
        return false;
    }


    @Override
    protected void executeBindings() {
        // Clearing is the whole pass, because no view here takes a bound value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so every id is rejected.
        return false;
    }
}
