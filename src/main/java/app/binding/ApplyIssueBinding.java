/*
 * Binds a screen whose root ConstraintLayout holds a header, a scroll view, a functions frame and
 * three included child layouts, and it has no data variables of its own. Construction maps views
 * and includes into a seven-slot array, passes them to the superclass, and registers the three
 * children as contained bindings. Invalidation, pending-binding checks and execution all fan out
 * to those children. This class keeps only a dirty word: 0x1, 0x2 and 0x4 record a change reported
 * by the home, issue-area and information children, and 0x8 marks a full rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class ApplyIssueBinding extends ScrollSectionBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The seven slots match the count passed to mapBindings. Slot 0, the root, receives the
        // issue-area layout at slot 3 and the information layout at slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[]{"fragment_apply_issue_area", "fragment_top_information"},
            new int[]{3, 5},
            new int[]{R.layout.fragment_apply_issue_area, R.layout.fragment_top_information});
        // The home layout is included under slot 1, the view later cast to ScrollView, and it
        // lands in slot 4.
        sIncludes.setIncludes(1, 
            new String[]{"fragment_top_home"},
            new int[]{4},
            new int[]{R.layout.fragment_top_home});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_view, 2);
        sViewsWithIds.put(R.id.functions_layout, 6);
    }
    private final ConstraintLayout rootLayout;

    public ApplyIssueBinding( DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ApplyIssueBinding( DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, matching cases 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (DualImageTextBinding) bindings[3]
            , (TwoTextLayoutBinding) bindings[5]
            , (ImageTextButtonsBinding) bindings[4]
            , (android.widget.ScrollView) bindings[1]
            );
        // Registering each child as contained lets it rebind within this binding's pass instead of
        // scheduling its own.
        setContainedBinding(this.sectionLayout);
        setContainedBinding(this.topInformation);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.bottomSection);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any child-change bits, which loses nothing
                // because executeBindings does not read the bits and runs every child anyway.
                mDirtyFlags = 0x8L;
        }
        sectionLayout.invalidateAll();
        bottomSection.invalidateAll();
        topInformation.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own bits are checked first, then each child in turn, so a pending
            // change anywhere below also reports true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (sectionLayout.hasPendingBindings()) {
            return true;
        }
        if (bottomSection.hasPendingBindings()) {
            return true;
        }
        if (topInformation.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
            // No variable ids belong to this layout, so every id is refused with false.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local id casts the object to its child's binding type and sets one bit. Any other
        // id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTopHome((ImageTextButtonsBinding) object, fieldId);
            case 1 :
                return onChangeApplyIssueArea((DualImageTextBinding) object, fieldId);
            case 2 :
                return onChangeTopInformation((TwoTextLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopHome(ImageTextButtonsBinding TopHome, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Only field id 0 counts as a change. Returning true tells the caller to
                        // schedule a rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeApplyIssueArea(DualImageTextBinding ApplyIssueArea, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTopInformation(TwoTextLayoutBinding TopInformation, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared without being read because no view here depends on them. Each
            // child then runs its own binding pass.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(sectionLayout);
        ViewDataBinding.executeBindingsOn(bottomSection);
        ViewDataBinding.executeBindingsOn(topInformation);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): TopHome
        flag 1 (0x2L): ApplyIssueArea
        flag 2 (0x4L): TopInformation
        flag 3 (0x8L): null
    flag mapping end*/
}
