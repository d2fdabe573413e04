/*
 * Binds a form with two radio groups, a check box, a text field, buttons and a status text to the
 * view fields of RadioSettingsBinding. The public constructor maps 27 view slots from the root
 * through sViewsWithIds, and the private constructor casts them into the superclass while keeping
 * the ScrollView at slot 0 for itself. There are no variables, includes or observed fields, so
 * mDirtyFlags only records whether invalidateAll has run since the last executeBindings, and
 * executeBindings does nothing but clear it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class RadioOptionsBinding extends RadioSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 means a full rebind is pending; -1 keeps the binding dirty until the constructor's
     * invalidateAll sets it to exactly 1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ScrollView scrollView;

    public RadioOptionsBinding(DataBindingComponent bindingComponent, View root) {
        // 27 covers slot 0 for the root ScrollView plus the 26 ids mapped in the static block;
        // sIncludes is null because this layout nests no other layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private RadioOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observable local fields, which is why onFieldChange has no cases; each
        // cast must match the view at its slot, e.g. slot 21, from R.id.agree_check_box, is cast
        // to CheckBox.
        super(bindingComponent, root, 0
                , (RadioButton) bindings[18]
                , (RadioButton) bindings[2]
                , (RadioButton) bindings[19]
                , (RadioButton) bindings[20]
                , (RadioButton) bindings[3]
                , (RadioButton) bindings[12]
                , (RadioButton) bindings[13]
                , (RadioButton) bindings[14]
                , (RadioButton) bindings[15]
                , (RadioButton) bindings[16]
                , (RadioButton) bindings[4]
                , (RadioButton) bindings[5]
                , (RadioButton) bindings[6]
                , (RadioButton) bindings[7]
                , (RadioButton) bindings[8]
                , (RadioButton) bindings[9]
                , (RadioButton) bindings[10]
                , (RadioButton) bindings[11]
                , (RadioGroup) bindings[1]
                , (RadioGroup) bindings[17]
                , (Button) bindings[24]
                , (TextView) bindings[26]
                , (Button) bindings[25]
                , (Button) bindings[23]
                , (CheckBox) bindings[21]
                , (EditText) bindings[22]
                );
        // Slot 0 is the root view, found without an entry in sViewsWithIds, and it is kept here
        // because the superclass takes no ScrollView.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Called last, so the first bind sees fully assigned fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until executeBindings runs, since that is the only
            // method that clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, every notification is ignored and no rebind is scheduled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole bind, because the layout has no binding expressions.
            mDirtyFlags = 0;
        }
    }

    static {
        sIncludes = null;
        // Each id maps to a slot index, and the slots are not in id order, so any change here must
        // be mirrored in the constructor casts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.radio_group1, 1);
        sViewsWithIds.put(R.id.radio_button2, 2);
        sViewsWithIds.put(R.id.radio_button5, 3);
        sViewsWithIds.put(R.id.radio_button11, 4);
        sViewsWithIds.put(R.id.radio_button12, 5);
        sViewsWithIds.put(R.id.radio_button13, 6);
        sViewsWithIds.put(R.id.radio_button14, 7);
        sViewsWithIds.put(R.id.radio_button15, 8);
        sViewsWithIds.put(R.id.radio_button16, 9);
        sViewsWithIds.put(R.id.radio_button17, 10);
        sViewsWithIds.put(R.id.radio_button18, 11);
        sViewsWithIds.put(R.id.radio_button6, 12);
        sViewsWithIds.put(R.id.radio_button7, 13);
        sViewsWithIds.put(R.id.radio_button8, 14);
        sViewsWithIds.put(R.id.radio_button9, 15);
        sViewsWithIds.put(R.id.radio_button10, 16);
        sViewsWithIds.put(R.id.radio_group2, 17);
        sViewsWithIds.put(R.id.radio_button1, 18);
        sViewsWithIds.put(R.id.radio_button3, 19);
        sViewsWithIds.put(R.id.radio_button4, 20);
        sViewsWithIds.put(R.id.agree_check_box, 21);
        sViewsWithIds.put(R.id.input_field, 22);
        sViewsWithIds.put(R.id.next_button, 23);
        sViewsWithIds.put(R.id.action_button_2, 24);
        sViewsWithIds.put(R.id.cancel_button_2, 25);
        sViewsWithIds.put(R.id.status_text, 26);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables, so every id is rejected.
        return false;
    }
}
