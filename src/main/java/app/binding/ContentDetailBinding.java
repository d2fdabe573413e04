/*
 * Wraps an inflated detail layout that has no binding variables or expressions, and hands its
 * views to PinInputFragmentBinding. The public constructor calls mapBindings to collect the root
 * and fifteen id-mapped views into a sixteen-slot array. The private constructor then casts each
 * slot to the type the parent expects. A single dirty flag links invalidateAll, hasPendingBindings
 * and executeBindings: the first sets it and schedules a rebind, the second reports it, and the
 * third clears it without writing to any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.mpa.R;

public class ContentDetailBinding extends PinInputFragmentBinding {
    private static final ViewDataBinding.IncludedLayouts detailIncludes;
    private static final SparseIntArray detailViewIds;

    static {
        detailIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root, so
        // these indices run from 1 to 15.
        detailViewIds = new SparseIntArray();
        detailViewIds.put(R.id.scroll_view_5, 1);
        detailViewIds.put(R.id.footer_layout_7, 2);
        detailViewIds.put(R.id.top_guide, 3);
        detailViewIds.put(R.id.bottom_guide, 4);
        detailViewIds.put(R.id.footer_text, 5);
        detailViewIds.put(R.id.divider_view, 6);
        detailViewIds.put(R.id.title_view, 7);
        detailViewIds.put(R.id.subtitle_text, 8);
        detailViewIds.put(R.id.caption_text, 9);
        detailViewIds.put(R.id.hint_view, 10);
        detailViewIds.put(R.id.security_icon, 11);
        detailViewIds.put(R.id.submit_button, 12);
        detailViewIds.put(R.id.button, 13);
        detailViewIds.put(R.id.cancel_button, 14);
        detailViewIds.put(R.id.top_divider, 15);
    }

    /**
     * Nonzero means a rebind is pending; the constructor's call to invalidateAll replaces the
     * starting -1 with 1.
     */
    private long detailDirtyFlags = -1L;

    public ContentDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 16 covers the root at index 0 plus the fifteen mapped ids, so every index
        // in the table above fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, detailIncludes,
                detailViewIds));
    }

    private ContentDetailBinding(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        // No fields are observed, which is why onFieldChange has no case to match. Arguments
        // follow the parent's parameter order, not slot order: title_view was put at slot 7, so
        // bindings[7] goes first, and bindings[0], the root, goes fifth.
        super(bindingComponent, root, 0,
                (MjpkiTextView) bindings[7],
                (MjpkiTextView) bindings[8],
                (Button) bindings[13],
                (MjpkiTextView) bindings[9],
                (ConstraintLayout) bindings[0],
                (ConstraintLayout) bindings[2],
                (NestedScrollView) bindings[1],
                (Guideline) bindings[3],
                (View) bindings[15],
                (Button) bindings[12],
                (MjpkiTextView) bindings[10],
                (Guideline) bindings[4],
                (View) bindings[6],
                (MjpkiTextView) bindings[5],
                (Button) bindings[14],
                (ImageView) bindings[11]);
        // Clears the root's binding tag once the view has been captured, so the tag is not mapped
        // again.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            detailDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (detailDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound; only the pending state is cleared
        synchronized (this) {
            detailDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
