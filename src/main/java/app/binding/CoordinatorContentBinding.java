/*
 * Binds an inflated CoordinatorLayout screen to the view fields declared in MainContentBinding.
 * The public constructor has mapBindings gather the root and the id-mapped views into one array,
 * and the private constructor casts each slot into the superclass. After that only a dirty flag is
 * kept: invalidateAll sets it and requests a rebind, and executeBindings clears it, because no
 * variables or fields are bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class CoordinatorContentBinding extends MainContentBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps each view id to its slot in the bindings array, with slot 0 left for the root; for
     * example, R.id.detail_text goes to slot 10 and becomes detailText.
     */
    private static final SparseIntArray viewIdMap;

    private final CoordinatorLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.item_container, 1);
        viewIdMap.put(R.id.content_layout_9, 2);
        viewIdMap.put(R.id.title_text_9, 3);
        viewIdMap.put(R.id.body_layout, 4);
        viewIdMap.put(R.id.note_text, 5);
        viewIdMap.put(R.id.icon_layout, 6);
        viewIdMap.put(R.id.body_text_2, 7);
        viewIdMap.put(R.id.row_layout, 8);
        viewIdMap.put(R.id.caption_text_3, 9);
        viewIdMap.put(R.id.detail_text, 10);
        viewIdMap.put(R.id.icon_image_3, 11);
        viewIdMap.put(R.id.message_text_5, 12);
        viewIdMap.put(R.id.footer_text_3, 13);
        viewIdMap.put(R.id.label_text, 14);
        viewIdMap.put(R.id.value_text, 15);
    }

    public CoordinatorContentBinding(DataBindingComponent dataBinding, View view) {
        // 16 is the array length: slot 0 plus the fifteen mapped slots. It must stay one more than
        // the highest slot in viewIdMap.
        this(dataBinding, view, ViewDataBinding.mapBindings(dataBinding, view, 16, includedLayouts, viewIdMap));
    }

    private CoordinatorContentBinding(DataBindingComponent dataBinding, View view, Object[] bindings) {
        // Each slot is cast to the type the superclass expects, so a view of another type at that
        // id throws ClassCastException. The 0 means no observed local fields.
        super(dataBinding, view, 0, (ConstraintLayout) bindings[4], (ConstraintLayout) bindings[2],
                (ImageView) bindings[11], (ConstraintLayout) bindings[6],
                (LinearLayout) bindings[1], (TextView) bindings[10], (ConstraintLayout) bindings[8],
                (TextView) bindings[14], (TextView) bindings[15], (TextView) bindings[3], (TextView) bindings[7], (TextView) bindings[9], (TextView) bindings[5],
                (TextView) bindings[12], (TextView) bindings[13]);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        // Clears the root's plain tag, then setRootTag stores this binding on the view so it can
        // be looked up from it later.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending, which is also true of the starting value -1.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, running the bindings only clears the flag, so
            // hasPendingBindings turns false.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
