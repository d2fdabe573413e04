package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterBullet;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;

/**
 * Binding with 22 identified views and no variables, and the parent holds all of them as fields.
 */
public class TextInfoBinding extends TextViewsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296823, 1);
        sViewsWithIds.put(2131296822, 2);
        sViewsWithIds.put(2131296989, 3);
        sViewsWithIds.put(2131297302, 4);
        sViewsWithIds.put(2131297562, 5);
        sViewsWithIds.put(2131297559, 6);
        sViewsWithIds.put(2131296726, 7);
        sViewsWithIds.put(2131296596, 8);
        sViewsWithIds.put(2131296600, 9);
        sViewsWithIds.put(2131296601, 10);
        sViewsWithIds.put(2131296595, 11);
        sViewsWithIds.put(2131296599, 12);
        sViewsWithIds.put(2131296598, 13);
        sViewsWithIds.put(2131297560, 14);
        sViewsWithIds.put(2131297063, 15);
        sViewsWithIds.put(2131297557, 16);
        sViewsWithIds.put(2131296902, 17);
        sViewsWithIds.put(2131297556, 18);
        sViewsWithIds.put(2131296555, 19);
        sViewsWithIds.put(2131297555, 20);
        sViewsWithIds.put(2131296507, 21);
        sViewsWithIds.put(2131296924, 22);
    }

    public TextInfoBinding( DataBindingComponent bindingComponent, View root) {
        // The count of 23 covers slot 0 for the root plus slots 1 to 22 listed above, and must
        // grow with any new id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private TextInfoBinding( DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the parent constructor exactly, because a wrong pairing fails
        // with a class cast at inflate time.
        super(bindingComponent, root, 0
            , (MjpkiTextView) bindings[21]
            , (MjpkiTextView) bindings[19]
            , (MjpkiTextView) bindings[11]
            , (ConstraintLayout) bindings[8]
            , (MjpkiTextViewAfterBullet) bindings[13]
            , (MjpkiTextViewAfterBullet) bindings[12]
            , (MjpkiTextViewWithInfoIcon) bindings[9]
            , (MjpkiTextViewAfterInfoIcon) bindings[10]
            , (MjpkiTextView) bindings[7]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[2]
            , (NestedScrollView) bindings[1]
            , (MjpkiTextView) bindings[17]
            , (Button) bindings[22]
            , (Guideline) bindings[3]
            , (MjpkiTextView) bindings[15]
            , (Guideline) bindings[4]
            , (MjpkiTextView) bindings[20]
            , (MjpkiTextView) bindings[18]
            , (MjpkiTextView) bindings[16]
            , (View) bindings[6]
            , (MjpkiTextView) bindings[14]
            , (MjpkiTextView) bindings[5]
            );
        // buttonLayout is set by the parent from bindings[0], so it is already non-null here.
        this.buttonLayout.setTag(null);
        setRootTag(root);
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

    public boolean setVariable(int variableId, Object variable) {
            return false;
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
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
