/*
 * Binds a fixed screen of text views, an image, a button, a scroll view and guidelines to the
 * typed fields of ImageTextFormBinding, with no variables and no observed data. The public
 * constructor maps the inflated view tree into a 13-slot array. The private constructor casts each
 * slot into the superclass. invalidateAll() leaves a single dirty bit, which the next
 * executeBindings() clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class OperationGuideFragmentBinding extends ImageTextFormBinding {

    /**
     * Null because the layout pulls in no other layouts through include tags, so mapBindings has
     * no child bindings to create.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 has no entry here because it
     * holds the root, which is cast to ConstraintLayout below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.bottom_layout, 2);
        sViewsWithIds.put(R.id.top_guide, 3);
        sViewsWithIds.put(R.id.bottom_guide, 4);
        sViewsWithIds.put(R.id.footer_text, 5);
        sViewsWithIds.put(R.id.divider_view, 6);
        sViewsWithIds.put(R.id.title_text, 7);
        sViewsWithIds.put(R.id.footer_text_5, 8);
        sViewsWithIds.put(R.id.logo_image, 9);
        sViewsWithIds.put(R.id.title_text_17, 10);
        sViewsWithIds.put(R.id.subtitle_text_7, 11);
        sViewsWithIds.put(R.id.first_button, 12);
    }
    /**
     * Starts at -1, all bits set, so hasPendingBindings() reports pending until the first executeBindings() runs.
     */
    private long dirtyFlags                                              = -1L;

    public OperationGuideFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 13 is the array size: the root plus the twelve ids registered above, so indices 0 to 12
        // are the valid slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private OperationGuideFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the local field count. Nothing here is observed, which is why onFieldChange()
        // returns false for every call.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.Button) bindings[12]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[10]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[7]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.view.View) bindings[6]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[5]
            );
        // Clears the tag on the root container once mapping is done. setRootTag then ties the root
        // to this binding, and invalidateAll() schedules the first pass.
        this.topContainer.setTag(null);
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
