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

/**
 * Concrete binding for the certificate status fragment. It maps 31 view slots and fills the
 * MultiPanelScreenBinding fields from them. Rebinds are forwarded to the one included layout, and
 * no variables are bound.
 */
public class CertificateStatusFragmentBinding extends MultiPanelScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits stay set until the constructor's invalidateAll replaces them. Every read and write
     * takes the lock on this binding.
     */
    private long mDirtyFlags = -1L;

    public CertificateStatusFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // 31 is the slot count. Index 0 is the root and 1 to 30 are the IDs listed in the static
        // block; slot 2 is filled by the included layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    private CertificateStatusFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: the included information layout is watched as local
        // field 0. Each cast must match the type the super constructor expects at that position,
        // or construction fails with ClassCastException.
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
        // Clears the binding tag left on the view once mapping has found it.
        headerLayout.setTag(null);
        // Attaches the included binding to this one as its container, so its changes are reported
        // here.
        setContainedBinding(toolbarBinding);
        // Lets this binding be found again from the root view.
        setRootTag(root);
        // Forces a complete first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2L marks a full rebind; bit 0x1 is kept for changes coming from the included layout.
            mDirtyFlags = 2L;
        }
        // The included binding is invalidated too, so a full rebind refreshes both levels.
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
        // Checked outside the lock; the included binding guards its own state.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeInformationLayout((TwoTextLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeInformationLayout(TwoTextLayoutBinding Information, int fieldId) {
        switch (fieldId) {
            // Only field id 0 counts. Setting bit 0x1 and returning true makes the base class
            // schedule a rebind.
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
            // Flags are cleared before the work, so a change arriving during the bind sets them
            // again and is not lost.
            mDirtyFlags = 0;
        }
        // Only the included binding has anything to run; this layout has no binding expressions of
        // its own.
        executeBindingsOn(toolbarBinding);
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        // Slot 0, the root, includes the layout named here into slot 2. The last array holds that
        // layout's resource ID.
        sIncludes.setIncludes(0, new String[]{"fragment_top_information"}, new int[]{2}, new int[]{2131492961});
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view ID to its slot in the bindings array. Slots must stay unique and
        // within 1 to 30, matching the indexes read in the constructor.
        sViewsWithIds.put(2131296558, 1);
        sViewsWithIds.put(2131296884, 3);
        sViewsWithIds.put(2131296883, 4);
        sViewsWithIds.put(2131296989, 5);
        sViewsWithIds.put(2131297302, 6);
        sViewsWithIds.put(2131297059, 7);
        sViewsWithIds.put(2131297060, 8);
        sViewsWithIds.put(2131297058, 9);
        sViewsWithIds.put(2131297057, 10);
        sViewsWithIds.put(2131297095, 11);
        sViewsWithIds.put(2131297096, 12);
        sViewsWithIds.put(2131297233, 13);
        sViewsWithIds.put(2131297237, 14);
        sViewsWithIds.put(2131297235, 15);
        sViewsWithIds.put(2131297234, 16);
        sViewsWithIds.put(2131297464, 17);
        sViewsWithIds.put(2131297465, 18);
        sViewsWithIds.put(2131297345, 19);
        sViewsWithIds.put(2131296901, 20);
        sViewsWithIds.put(2131296515, 21);
        sViewsWithIds.put(2131296516, 22);
        sViewsWithIds.put(2131297481, 23);
        sViewsWithIds.put(2131297479, 24);
        sViewsWithIds.put(2131297480, 25);
        sViewsWithIds.put(2131296990, 26);
        sViewsWithIds.put(2131296991, 27);
        sViewsWithIds.put(2131297615, 28);
        sViewsWithIds.put(2131297614, 29);
        sViewsWithIds.put(2131297613, 30);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
