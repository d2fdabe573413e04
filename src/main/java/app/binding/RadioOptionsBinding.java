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

/**
 * Concrete binding for the radio options layout. It maps 27 slots, passes 26 views to
 * RadioSettingsBinding and keeps the root ScrollView itself. It binds no expressions or variables.
 */
public class RadioOptionsBinding extends RadioSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits stay set until invalidateAll runs; read and written only under the lock on this
     * binding.
     */
    private long mDirtyFlags = -1L;
    /**
     * The root view, slot 0, is not part of the super constructor, so it is held here.
     */
    @NonNull
    private final ScrollView scrollView;

    public RadioOptionsBinding(DataBindingComponent bindingComponent, View root) {
        // 27 slots: 0 is the root and 1 to 26 are the IDs in the static block. There are no
        // includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private RadioOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed. Each cast must match the super
        // parameter's type at that position.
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
        this.scrollView = (ScrollView) bindings[0];
        // Clears the binding tag on the root once mapping has found it.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single flag bit is enough because there is nothing else to track.
            mDirtyFlags = 1;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty switch: with no observed fields, every change is ignored.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flags; the layout has no binding expressions to run.
            mDirtyFlags = 0;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps each view ID to its slot. Every slot from 1 to 26 appears exactly once and must
        // match the constructor's indexes.
        sViewsWithIds.put(2131296316, 1);
        sViewsWithIds.put(2131296299, 2);
        sViewsWithIds.put(2131296302, 3);
        sViewsWithIds.put(2131296308, 4);
        sViewsWithIds.put(2131296309, 5);
        sViewsWithIds.put(2131296310, 6);
        sViewsWithIds.put(2131296311, 7);
        sViewsWithIds.put(2131296312, 8);
        sViewsWithIds.put(2131296313, 9);
        sViewsWithIds.put(2131296314, 10);
        sViewsWithIds.put(2131296315, 11);
        sViewsWithIds.put(2131296303, 12);
        sViewsWithIds.put(2131296304, 13);
        sViewsWithIds.put(2131296305, 14);
        sViewsWithIds.put(2131296306, 15);
        sViewsWithIds.put(2131296307, 16);
        sViewsWithIds.put(2131296317, 17);
        sViewsWithIds.put(2131296298, 18);
        sViewsWithIds.put(2131296300, 19);
        sViewsWithIds.put(2131296301, 20);
        sViewsWithIds.put(2131297290, 21);
        sViewsWithIds.put(2131297291, 22);
        sViewsWithIds.put(2131297289, 23);
        sViewsWithIds.put(2131296756, 24);
        sViewsWithIds.put(2131297022, 25);
        sViewsWithIds.put(2131296938, 26);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
