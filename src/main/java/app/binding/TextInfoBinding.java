/*
 * Binds a static information screen of text views, bullets, guides and one button inside a nested
 * scroll view. It has no variables, no observed fields and no included layouts. Construction maps
 * 23 slots and passes them to the superclass. After that, the dirty word only records whether the
 * single pending rebind has run, and executeBindings just clears it.
 */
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
import jp.go.fentaro.mpa.R;

public class TextInfoBinding extends TextViewsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no includes. Slot 0, the root, is found by its tag, and slots 1 to 22 by the
        // ids listed below.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view_4, 1);
        sViewsWithIds.put(R.id.footer_layout_6, 2);
        sViewsWithIds.put(R.id.top_guide, 3);
        sViewsWithIds.put(R.id.bottom_guide, 4);
        sViewsWithIds.put(R.id.footer_text, 5);
        sViewsWithIds.put(R.id.divider_view, 6);
        sViewsWithIds.put(R.id.caption_text, 7);
        sViewsWithIds.put(R.id.form_layout, 8);
        sViewsWithIds.put(R.id.info_icon_text, 9);
        sViewsWithIds.put(R.id.after_info_icon_text, 10);
        sViewsWithIds.put(R.id.label_three, 11);
        sViewsWithIds.put(R.id.second_bullet_text, 12);
        sViewsWithIds.put(R.id.first_bullet_text, 13);
        sViewsWithIds.put(R.id.link_text_2, 14);
        sViewsWithIds.put(R.id.label_text_2, 15);
        sViewsWithIds.put(R.id.extra_text, 16);
        sViewsWithIds.put(R.id.bottom_text, 17);
        sViewsWithIds.put(R.id.detail_text_2, 18);
        sViewsWithIds.put(R.id.subtitle_text_6, 19);
        sViewsWithIds.put(R.id.value_text_2, 20);
        sViewsWithIds.put(R.id.title_text_16, 21);
        sViewsWithIds.put(R.id.button10, 22);
    }

    public TextInfoBinding( DataBindingComponent bindingComponent, View root) {
        // 23 is one more than 22, the highest slot in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private TextInfoBinding( DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local fields are observed, which is why onFieldChange returns false for
        // every call. Arguments follow the superclass parameter order, not slot order, so slot 21
        // comes first.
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
        // Starts one rebind pass. With nothing to bind, that pass only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the sole flag, the full-rebind bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true only between an invalidation and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
            // Every variable id is refused.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
