/*
 * Binds a certificate status screen made of 94 id-mapped views plus one included information
 * layout, with no variables of its own. Construction maps slots 0 to 94 and hands them to the
 * superclass in its parameter order. It also registers the included layout in slot 2 as a
 * contained binding. Invalidation, pending checks and execution each reach that child as well. The
 * dirty word holds 0x1 for a change the child reports and 0x2 for a full rebind.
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
import jp.go.fentaro.jpki.ui.component.MjpkiSignatureCertificateStatusLayout;
import jp.go.fentaro.jpki.ui.component.MjpkiUserCertificateStatusLayout;
import jp.go.fentaro.mpa.R;

public class UserCertificateStatusBinding extends CertificateStatusLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 95 slots match the count passed to mapBindings, and slot 2 is filled by the
        // fragment_top_information include.
        sIncludes = new ViewDataBinding.IncludedLayouts(95);
        // The root, slot 0, is the parent of the include. The include lands in slot 2 and is cast
        // to TwoTextLayoutBinding in the constructor.
        sIncludes.setIncludes(0, 
            new String[]{"fragment_top_information"},
            new int[]{2},
            new int[]{R.layout.fragment_top_information});
        // Each id maps to a fixed slot, and mapBindings stores the view it finds for that id in
        // that slot of the array.
        sViewsWithIds = new SparseIntArray();
        // Slots run from 1 to 94 with 2 left out, because that slot belongs to the include, not to
        // an id lookup.
        sViewsWithIds.put(R.id.background_view, 1);
        // Slot 3 is the scroll view, cast to NestedScrollView in the constructor.
        sViewsWithIds.put(R.id.scroll_view_12, 3);
        sViewsWithIds.put(R.id.confirm_layout_2, 4);
        // The two guides, slots 5 and 6, reach the superclass as Guideline casts. A view of
        // another type at these ids would fail the cast with ClassCastException.
        sViewsWithIds.put(R.id.top_guide, 5);
        sViewsWithIds.put(R.id.bottom_guide, 6);
        sViewsWithIds.put(R.id.user_certificate_status_layout_bottom_layout, 7);
        sViewsWithIds.put(R.id.help_button_3, 8);
        sViewsWithIds.put(R.id.note_text_2, 9);
        // Slots 10 and 11 hold the user and signature status components, cast to their own layout
        // types in the constructor.
        sViewsWithIds.put(R.id.user_certificate_status, 10);
        sViewsWithIds.put(R.id.signature_certificate_status, 11);
        sViewsWithIds.put(R.id.signature_obtain_button, 12);
        sViewsWithIds.put(R.id.user_certificate_status_layout, 13);
        sViewsWithIds.put(R.id.message_text_9, 14);
        sViewsWithIds.put(R.id.footer_right_button, 15);
        sViewsWithIds.put(R.id.title_layout, 16);
        sViewsWithIds.put(R.id.description_text_4, 17);
        sViewsWithIds.put(R.id.subject_layout, 18);
        sViewsWithIds.put(R.id.trailing_button, 19);
        sViewsWithIds.put(R.id.status_divider, 20);
        sViewsWithIds.put(R.id.cancel_button_5, 21);
        sViewsWithIds.put(R.id.subject_info_layout_top_divider, 22);
        sViewsWithIds.put(R.id.user_certificate_status_obtain_button, 23);
        sViewsWithIds.put(R.id.top_divider_6, 24);
        sViewsWithIds.put(R.id.top_left_button, 25);
        sViewsWithIds.put(R.id.status_info_layout, 26);
        sViewsWithIds.put(R.id.user_certificate_status_label_text, 27);
        // The id named layout is used as it stands; slot 28 is cast to ConstraintLayout.
        sViewsWithIds.put(R.id.layout, 28);
        sViewsWithIds.put(R.id.bottom_left_button, 29);
        sViewsWithIds.put(R.id.signature_layout_bottom_divider, 30);
        sViewsWithIds.put(R.id.close_button_4, 31);
        sViewsWithIds.put(R.id.status_container, 32);
        sViewsWithIds.put(R.id.title_text_18, 33);
        sViewsWithIds.put(R.id.signature_status_layout_bottom_layout, 34);
        sViewsWithIds.put(R.id.obtain_button, 35);
        sViewsWithIds.put(R.id.subject_text, 36);
        sViewsWithIds.put(R.id.subject_info_layout, 37);
        sViewsWithIds.put(R.id.user_certificate_status_value_text, 38);
        sViewsWithIds.put(R.id.signature_layout, 39);
        sViewsWithIds.put(R.id.root_layout_6, 40);
        sViewsWithIds.put(R.id.status_info_text, 41);
        sViewsWithIds.put(R.id.signature_status_value_text, 42);
        sViewsWithIds.put(R.id.user_certificate_status_image, 43);
        sViewsWithIds.put(R.id.signature_status_layout, 44);
        sViewsWithIds.put(R.id.status_text_5, 45);
        sViewsWithIds.put(R.id.top_right_button, 46);
        sViewsWithIds.put(R.id.status_layout, 47);
        sViewsWithIds.put(R.id.expiry_date_text, 48);
        sViewsWithIds.put(R.id.button_layout_2, 49);
        sViewsWithIds.put(R.id.next_button_4, 50);
        sViewsWithIds.put(R.id.detail_layout, 51);
        sViewsWithIds.put(R.id.detail_text_3, 52);
        sViewsWithIds.put(R.id.leading_layout, 53);
        sViewsWithIds.put(R.id.notice_sub_text, 54);
        sViewsWithIds.put(R.id.issuer_text, 55);
        sViewsWithIds.put(R.id.notice_icon, 56);
        sViewsWithIds.put(R.id.user_register_layout, 57);
        sViewsWithIds.put(R.id.right_title_text, 58);
        sViewsWithIds.put(R.id.left_panel_2, 59);
        sViewsWithIds.put(R.id.bottom_right_button, 60);
        sViewsWithIds.put(R.id.action_layout, 61);
        sViewsWithIds.put(R.id.action_text, 62);
        sViewsWithIds.put(R.id.user_status_layout, 63);
        sViewsWithIds.put(R.id.confirm_button_5, 64);
        sViewsWithIds.put(R.id.right_divider, 65);
        sViewsWithIds.put(R.id.footer_left_button, 66);
        sViewsWithIds.put(R.id.footer_divider, 67);
        sViewsWithIds.put(R.id.user_certificate_status_layout_top_layout, 68);
        sViewsWithIds.put(R.id.extra_detail_text, 69);
        sViewsWithIds.put(R.id.extra_title_text, 70);
        // From here the ids are spelled with the full package of R. That names the same class as
        // the import, so they are the same constants.
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.back_button, 71);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.biometrics_layout, 72);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.bottom_button, 73);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.bottom_cancel_button, 74);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.bottom_info_layout, 75);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.bottom_info_text, 76);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.expiry_layout, 77);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.extra_layout, 78);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.footer_button, 79);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.footer_cancel_button, 80);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.retry_button, 81);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.serial_layout, 82);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.signature_button, 83);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.signature_detail_button, 84);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.signature_label, 85);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.signature_value, 86);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.signature_value_layout, 87);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.user_button, 88);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.user_certificate_text, 89);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.user_detail_button, 90);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.user_divider, 91);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.user_label, 92);
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.user_value, 93);
        // 94 is the highest slot, which is why 95 is passed to mapBindings.
        sViewsWithIds.put(jp.go.fentaro.mpa.R.id.user_value_layout, 94);
    }

    public UserCertificateStatusBinding( DataBindingComponent bindingComponent, View root) {
        // The returned array has exactly 95 entries, indexed by the slots above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 95, sIncludes, sViewsWithIds));
    }
    private UserCertificateStatusBinding( DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only the included layout, as local id 0.
        // Arguments follow the superclass parameter order, not slot order, so the first is slot 61
        // and the included binding is the eighth. Each cast must match the type of the view in its
        // slot, or construction throws ClassCastException.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[61]
            , (MjpkiTextView) bindings[62]
            , (View) bindings[1]
            , (Button) bindings[29]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[4]
            , (NestedScrollView) bindings[3]
            , (TwoTextLayoutBinding) bindings[2]
            , (Button) bindings[60]
            , (Button) bindings[31]
            , (Guideline) bindings[5]
            , (Button) bindings[66]
            , (View) bindings[67]
            , (Button) bindings[15]
            , (Button) bindings[50]
            , (ConstraintLayout) bindings[49]
            , (ConstraintLayout) bindings[47]
            , (MjpkiTextView) bindings[48]
            , (ConstraintLayout) bindings[51]
            , (MjpkiTextView) bindings[52]
            , (ConstraintLayout) bindings[28]
            , (ConstraintLayout) bindings[53]
            , (ImageView) bindings[56]
            , (MjpkiTextView) bindings[55]
            , (MjpkiTextView) bindings[54]
            , (Button) bindings[35]
            , (Button) bindings[12]
            , (ConstraintLayout) bindings[40]
            , (ConstraintLayout) bindings[39]
            , (ImageView) bindings[43]
            , (MjpkiTextView) bindings[42]
            , (MjpkiTextView) bindings[41]
            , (Button) bindings[25]
            , (Button) bindings[46]
            , (ConstraintLayout) bindings[44]
            , (MjpkiTextView) bindings[45]
            , (Guideline) bindings[6]
            , (ConstraintLayout) bindings[34]
            , (MjpkiTextView) bindings[36]
            , (ConstraintLayout) bindings[32]
            , (MjpkiTextView) bindings[33]
            , (View) bindings[30]
            , (ConstraintLayout) bindings[26]
            , (MjpkiTextView) bindings[27]
            , (ConstraintLayout) bindings[59]
            , (ConstraintLayout) bindings[37]
            , (MjpkiTextView) bindings[38]
            , (MjpkiSignatureCertificateStatusLayout) bindings[11]
            , (View) bindings[20]
            , (View) bindings[22]
            , (View) bindings[24]
            , (ConstraintLayout) bindings[18]
            , (Button) bindings[19]
            , (ConstraintLayout) bindings[16]
            , (MjpkiTextView) bindings[17]
            , (ConstraintLayout) bindings[57]
            , (MjpkiTextView) bindings[58]
            , (Button) bindings[23]
            , (Button) bindings[64]
            , (View) bindings[65]
            , (ConstraintLayout) bindings[63]
            , (ConstraintLayout) bindings[13]
            , (MjpkiTextView) bindings[14]
            , (Button) bindings[21]
            , (Button) bindings[8]
            , (ConstraintLayout) bindings[7]
            , (MjpkiTextView) bindings[9]
            , (MjpkiUserCertificateStatusLayout) bindings[10]
            , (MjpkiTextView) bindings[70]
            , (MjpkiTextView) bindings[69]
            , (ConstraintLayout) bindings[68]
            , (Button) bindings[71]
            , (ConstraintLayout) bindings[72]
            , (Button) bindings[73]
            , (Button) bindings[74]
            , (ConstraintLayout) bindings[75]
            , (MjpkiTextView) bindings[76]
            , (ConstraintLayout) bindings[77]
            , (ConstraintLayout) bindings[78]
            , (Button) bindings[79]
            , (Button) bindings[80]
            , (Button) bindings[81]
            , (ConstraintLayout) bindings[82]
            , (Button) bindings[83]
            , (Button) bindings[84]
            , (MjpkiTextView) bindings[85]
            , (MjpkiTextView) bindings[86]
            , (ConstraintLayout) bindings[87]
            , (Button) bindings[88]
            , (MjpkiTextView) bindings[89]
            , (Button) bindings[90]
            , (View) bindings[91]
            , (MjpkiTextView) bindings[92]
            , (MjpkiTextView) bindings[93]
            , (ConstraintLayout) bindings[94]
            );
        this.rootLayout.setTag(null);
        // Registering the include as contained makes its rebinds run within this binding's pass
        // instead of scheduling its own.
        setContainedBinding(this.informationLayout);
        setRootTag(root);
        // Sets bit 0x2 and invalidates the child, so the first pass covers both.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment wipes any pending 0x1 from the child. Nothing is lost, because
                // executeBindings runs the child regardless of the bits.
                mDirtyFlags = 0x2L;
        }
        informationLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the child counts even when this binding's own word is zero.
        if (informationLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
            // No variable ids exist for this layout, so all are refused.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the included layout. The cast relies on it being the only
                // registered field.
                return onChangeTopInformation((TwoTextLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopInformation(TwoTextLayoutBinding TopInformation, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Field id 0 from the child sets bit 0x1 and returns true, which leads to
                        // a rebind of this binding.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared unread because no view here takes an expression value.
            mDirtyFlags = 0;
        }
        // Runs the child's binding pass inside this one.
        ViewDataBinding.executeBindingsOn(informationLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): TopInformation
        flag 1 (0x2L): null
    flag mapping end*/
}
