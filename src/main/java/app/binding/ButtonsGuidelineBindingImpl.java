/*
 * Binds a scrollable layout that holds a title, a message text, two buttons and two guidelines,
 * with no data expressions. The constructor has mapBindings put the id-mapped views into slots 1
 * to 6 and the scroll root into slot 0. It passes them to the superclass in that constructor's
 * order, then marks everything dirty once. executeBindings only clears the single flag, so after
 * the first pass the binding reports no pending work unless invalidateAll runs again.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.mpa.R;

/**
 * Static binding with no expressions; it only maps views for the subclass fields.
 */
public class ButtonsGuidelineBindingImpl extends ButtonsGuidelineBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 are id-only views; slot 0 is the scroll root, so the array size is 7.
        sViewsWithIds.put(R.id.end_guideline_2, 1);
        sViewsWithIds.put(R.id.start_guideline_2, 2);
        sViewsWithIds.put(R.id.message_text_6, 3);
        sViewsWithIds.put(R.id.title_text_14, 4);
        sViewsWithIds.put(R.id.second_button_2, 5);
        sViewsWithIds.put(R.id.first_button_3, 6);
    }
    // views
    @NonNull
    private final ScrollView scrollView;

    public ButtonsGuidelineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 7 must stay the highest index in sViewsWithIds plus one, or mapBindings cannot
        // place the views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, sViewsWithIds));
    }
    private ButtonsGuidelineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast by their index in the id map, so title_text_14 (4) comes first and
        // end_guideline_2 (1) last. If the map is renumbered without changing these indices, the
        // wrong view is cast.
        super(bindingComponent, root, 0
            , (MjpkiTextView) bindings[4]
            , (Button) bindings[6]
            , (Button) bindings[5]
            , (MjpkiTextView) bindings[3]
            , (Guideline) bindings[2]
            , (Guideline) bindings[1]
            );
        this.scrollView = (ScrollView) bindings[0];
        // Clearing the tag marks the root as bound so it is not mapped twice.
        this.scrollView.setTag(null);
        setRootTag(root);
        // The field initializer has already set every bit; this narrows the value to bit 0 and
        // schedules the first pass.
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
            // The lock keeps this 64-bit read consistent with the write in executeBindings.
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
     * No expressions to apply, so binding only resets the flags.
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
        // No variables exist, so every id reports false.
        return false;
    }
}
