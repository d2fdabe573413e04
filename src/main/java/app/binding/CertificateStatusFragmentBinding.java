/*
 * Binds a certificate status screen's views to the fields of MultiPanelScreenBinding, including
 * one nested layout, fragment_top_information, held as a TwoTextLayoutBinding. The public
 * constructor finds 31 view slots through mapBindings using the static include and id tables, and
 * the private constructor casts each slot into the superclass. Pending work is tracked in
 * mDirtyFlags: invalidateAll and change reports from the nested layout set bits,
 * hasPendingBindings reads them along with the nested binding's own state, and executeBindings
 * clears them and rebinds the nested layout.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.mpa.R;

public class CertificateStatusFragmentBinding extends MultiPanelScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 marks a change reported by the nested layout and bit 0x2 a full invalidation;
     * starting at -1 leaves every bit set until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public CertificateStatusFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The 31 must equal the slot count given to sIncludes; each id in sViewsWithIds and the
        // include entry fill the slot of the same number, and that slot is what the private
        // constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    private CertificateStatusFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable local field, which onFieldChange sees as localFieldId 0;
        // each cast below must match the view type at its slot, e.g. slot 5, mapped from
        // R.id.top_guide, is cast to Guideline.
        super(bindingComponent, root, 1
                , (ConstraintLayout) bindings[21]
                , (MjpkiTextView) bindings[22]
                , (View) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (ConstraintLayout) bindings[4]
                , (NestedScrollView) bindings[3]
                , (TwoTextLayoutBinding) bindings[2]
                , (Button) bindings[20]
                , (Guideline) bindings[5]
                , (Button) bindings[26]
                , (View) bindings[27]
                , (Button) bindings[10]
                , (ConstraintLayout) bindings[9]
                , (ConstraintLayout) bindings[7]
                , (MjpkiTextView) bindings[8]
                , (ConstraintLayout) bindings[11]
                , (MjpkiTextView) bindings[12]
                , (ConstraintLayout) bindings[13]
                , (ImageView) bindings[16]
                , (MjpkiTextView) bindings[15]
                , (MjpkiTextView) bindings[14]
                , (Guideline) bindings[6]
                , (ConstraintLayout) bindings[19]
                , (ConstraintLayout) bindings[17]
                , (MjpkiTextView) bindings[18]
                , (Button) bindings[24]
                , (View) bindings[25]
                , (ConstraintLayout) bindings[23]
                , (MjpkiTextView) bindings[30]
                , (MjpkiTextView) bindings[29]
                , (ConstraintLayout) bindings[28]
                );
        headerLayout.setTag(null);
        // Links the nested binding to this one, so its rebind requests are routed through this
        // binding.
        setContainedBinding(toolbarBinding);
        setRootTag(root);
        // Called only after every field is assigned, so the first bind sees a fully built object
        // and marks everything dirty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops the 0x1 bit, which a full invalidation already
            // covers.
            mDirtyFlags = 2L;
        }
        // The nested layout keeps its own flags, so it has to be invalidated separately.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested layout also counts, so a caller waiting for bindings to
        // settle waits for both.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only local field 0, the nested TwoTextLayoutBinding, is observed; any other id
                // reports no change.
                return onChangeInformationLayout((TwoTextLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeInformationLayout(TwoTextLayoutBinding Information, int fieldId) {
        // Only fieldId 0 sets the 0x1 bit and returns true, which tells the caller to schedule a
        // rebind; other property ids are ignored.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before binding, so a change that arrives during the bind sets them
            // again instead of being lost.
            mDirtyFlags = 0;
        }
        // Runs the nested layout's pending bindings; this screen has no expressions of its own to
        // evaluate.
        executeBindingsOn(toolbarBinding);
    }

    static {
        // 31 slots; the include at slot 0 places fragment_top_information in slot 2, matching the
        // TwoTextLayoutBinding cast in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        sIncludes.setIncludes(0, new String[]{"fragment_top_information"}, new int[]{2}, new int[]{R.layout.fragment_top_information});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background_view, 1);
        sViewsWithIds.put(R.id.scroll_view_11, 3);
        sViewsWithIds.put(R.id.body_layout_3, 4);
        sViewsWithIds.put(R.id.top_guide, 5);
        sViewsWithIds.put(R.id.bottom_guide, 6);
        sViewsWithIds.put(R.id.status_layout, 7);
        sViewsWithIds.put(R.id.expiry_date_text, 8);
        sViewsWithIds.put(R.id.button_layout_2, 9);
        sViewsWithIds.put(R.id.next_button_4, 10);
        sViewsWithIds.put(R.id.detail_layout, 11);
        sViewsWithIds.put(R.id.detail_text_3, 12);
        sViewsWithIds.put(R.id.leading_layout, 13);
        sViewsWithIds.put(R.id.notice_sub_text, 14);
        sViewsWithIds.put(R.id.issuer_text, 15);
        sViewsWithIds.put(R.id.notice_icon, 16);
        sViewsWithIds.put(R.id.user_register_layout, 17);
        sViewsWithIds.put(R.id.right_title_text, 18);
        sViewsWithIds.put(R.id.left_panel_2, 19);
        sViewsWithIds.put(R.id.bottom_right_button, 20);
        sViewsWithIds.put(R.id.action_layout, 21);
        sViewsWithIds.put(R.id.action_text, 22);
        sViewsWithIds.put(R.id.user_status_layout, 23);
        sViewsWithIds.put(R.id.confirm_button_5, 24);
        sViewsWithIds.put(R.id.right_divider, 25);
        sViewsWithIds.put(R.id.footer_left_button, 26);
        sViewsWithIds.put(R.id.footer_divider, 27);
        sViewsWithIds.put(R.id.user_certificate_status_layout_top_layout, 28);
        sViewsWithIds.put(R.id.extra_detail_text, 29);
        sViewsWithIds.put(R.id.extra_title_text, 30);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables are accepted, so every variableId returns false.
        return false;
    }
}
