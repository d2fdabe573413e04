/*
 * Attaches a 14-slot dialog layout, whose root is a ScrollView, to a view tree and passes its
 * buttons, guidelines and content frame to the superclass. It binds no variables, so the dirty
 * flag only records a requested rebind, which executeBindings clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.mpa.R;

public class ScrollableDialogBinding extends JpkiFragmentDisplayMobileCertInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 1 to 13, and slot 0 is not listed and is read as the root ScrollView. Every
     * slot must stay below the count of 14 passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.border_view, 1);
        sViewsWithIds.put(R.id.bottom_guideline, 2);
        sViewsWithIds.put(R.id.bottom_position_guideline, 3);
        sViewsWithIds.put(R.id.horizontal_divider_v, 4);
        sViewsWithIds.put(R.id.key_protection, 5);
        sViewsWithIds.put(R.id.left_button, 6);
        sViewsWithIds.put(R.id.left_button_background_view, 7);
        sViewsWithIds.put(R.id.right_button, 8);
        sViewsWithIds.put(R.id.right_button_background_view, 9);
        sViewsWithIds.put(R.id.jfph_content_frame, 10);
        sViewsWithIds.put(R.id.center_top_guideline, 11);
        sViewsWithIds.put(R.id.center_bottom_guideline, 12);
        sViewsWithIds.put(R.id.single_button, 13);
    }
    // variables
    private long dirtyFlags = -1L;

    public ScrollableDialogBinding(DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * Argument order follows the superclass parameters, not slot order, so the ScrollView from
     * slot 0 goes ninth. A view whose class differs from its cast fails here with
     * ClassCastException, and an absent id passes null.
     */
    private ScrollableDialogBinding(DataBindingComponent bindingComponent, View root, @Nullable Object[] bindings) {
        super(bindingComponent, root, 0
                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                ,(android.widget.Button) bindings[7]
                ,(android.widget.FrameLayout) bindings[10]
                ,(jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[6]
                ,(android.widget.Button) bindings[8]
                ,(androidx.constraintlayout.widget.Guideline) bindings[2]
                ,(android.widget.Button) bindings[13]
                ,(androidx.constraintlayout.widget.Guideline) bindings[3]
                ,(android.widget.ScrollView) bindings[0]
                ,(android.view.View) bindings[9]
                ,(android.view.View) bindings[5]
                ,(jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[4]
                ,(android.widget.Button) bindings[11]
                ,(android.widget.Button) bindings[12]
        );
        // Clears the tag mapBindings read from the ScrollView; then setRootTag ties root to this
        // binding, and invalidateAll queues the first pass.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no variables, clearing the flags is the whole rebind, after which hasPendingBindings
     * returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Returns false for every id, so setVariable callers see that no variable was taken.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
