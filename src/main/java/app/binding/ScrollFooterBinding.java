/*
 * Binds a scrolling layout with guidelines, custom text views, an image and a button, none of them
 * driven by expressions. The constructor maps eight views that have ids, plus the root, to slots
 * and passes all nine to the superclass. As in the other bindings, the only state kept is a
 * lock-guarded flag that invalidateAll sets and executeBindings clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

import jp.go.fentaro.mpa.R;

public class ScrollFooterBinding extends ScrollPanelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.downloadGuideInside, 1);
        sViewsWithIds.put(R.id.topGuide, 2);
        sViewsWithIds.put(R.id.headerGuide, 3);
        sViewsWithIds.put(R.id.pinTextView, 4);
        sViewsWithIds.put(R.id.normalTextView, 5);
        sViewsWithIds.put(R.id.headerTextView, 6);
        sViewsWithIds.put(R.id.dialogVersionTextView, 7);
        sViewsWithIds.put(R.id.appVersionGuide, 8);
    }

    public ScrollFooterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the ScrollView root in 0 and the eight ids in 1 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ScrollFooterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 is passed as the ScrollView argument instead of being kept in a local
        // field. Slot 8 (appVersionGuide) is cast to Button and slot 5 to a plain View, so the
        // layout must declare compatible types or the cast fails.
        super(bindingComponent, root, 0
                , (ImageView) bindings[7]
                , (ConstraintLayout) bindings[1]
                , (ScrollView) bindings[0]
                , (Guideline) bindings[2]
                , (MjpkiTextView) bindings[6]
                , (Button) bindings[8]
                , (Guideline) bindings[3]
                , (View) bindings[5]
                , (MjpkiTextView) bindings[4]
                );
        // No local root field exists here, so the tag is cleared through the inherited scrollView
        // reference.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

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
        // Every variable id is refused, because the layout declares none.
        return false;
    }
}
