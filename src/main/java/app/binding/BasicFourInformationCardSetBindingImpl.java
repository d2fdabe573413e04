/*
 * Binds a card-set screen whose only data-driven view is cardName, whose text switches between two
 * string resources depending on whether the view model's rawData LiveData holds a non-null byte
 * array. Construction maps the inflated views into a 12-slot array, passes them to the base
 * binding and then calls invalidateAll. setViewModel, the observed LiveData and invalidateAll each
 * set a bit in dirtyFlags and request a rebind. executeBindings later reads and clears those bits
 * under the object lock and updates the text. The included header is a child binding, and
 * invalidation, pending state, lifecycle owner and execution are all forwarded to it from here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.go.fentaro.mpa.R;

public class BasicFourInformationCardSetBindingImpl extends BasicFourInformationBinding  {

    /**
     * Slot 1 (innerLayout) contains one included header layout, whose binding object is stored in
     * slot 3 of the 12-slot array.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts =
                new ViewDataBinding.IncludedLayouts(12);
        includedLayouts.setIncludes(
                1
                , new String[] {"passport_view_card_set_header_layout"}
                , new int[] {3}
                , new int[] {R.layout.passport_view_card_set_header_layout});
        // Maps view ids to their fixed array slots 4 to 11. Slots 0 to 2 hold the root and the
        // tagged views whose tags the constructor clears, and slot 3 holds the include.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.constraint_layout, 4);
        viewsWithIds.put(R.id.guideline2, 5);
        viewsWithIds.put(R.id.guideline3, 6);
        viewsWithIds.put(R.id.card_front_image, 7);
        viewsWithIds.put(R.id.card_birth, 8);
        viewsWithIds.put(R.id.card_layout, 9);
        viewsWithIds.put(R.id.card_front_auth_icon, 10);
        viewsWithIds.put(R.id.card_address, 11);
    }
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout2;
    private final android.widget.LinearLayout innerLayout;

    /**
     * mapBindings walks the view tree from root once and fills the 12 slots that the private
     * constructor then casts to their view types.
     */
    public BasicFourInformationCardSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewsWithIds));
    }
    private BasicFourInformationCardSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 gives slot 0 to cardHeader and slot 1 to the rawData LiveData,
        // matching the cases in onFieldChange. The casts depend on the slot layout built in the
        // static block, so moving a view to another slot fails here with a ClassCastException.
        super(bindingComponent, root, 2
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (PassportViewCardSetHeaderLayoutBinding) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (android.widget.ImageView) bindings[6]
                );
        // Attaches cardHeader to this binding as its contained child binding.
        this.setContainedBinding(this.cardHeader);
        // Clears the binding tags that mapBindings used to locate these views, now that references
        // to them are held directly.
        this.cardName.setTag(null);
        this.rootLayout2 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.innerLayout = (android.widget.LinearLayout) bindings[1];
        this.innerLayout.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        this.setRootTag(root);
        // Sets the invalidate-all bit so the first pass fills cardName even with no view model.
        // With mViewModel null, rawData and its value stay null, hasValue is false, and the prompt
        // string is shown.
        invalidateAll();
    }

    /**
     * Replaces every pending bit with 0x8 alone. Because 0x8 lies inside the 0xe mask used by
     * executeBindings, the next pass recomputes cardName. The header is invalidated as well before
     * the rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
        }
        cardHeader.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true while this binding has any dirty bit, or while the header still has its own
     * pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (cardHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Slot 0 callback. Only fieldId 0 marks the header bit 0x1; any other field id is reported as
     * unhandled and marks nothing.
     */
    private boolean onChangeHeaderLayout(PassportViewCardSetHeaderLayoutBinding HeaderLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 callback for rawData. A change with fieldId 0 sets 0x2, which falls inside the 0xe
     * mask and so re-evaluates cardName on the next pass.
     */
    private boolean onChangeViewModelData(androidx.lifecycle.LiveData<byte[]> ViewModelData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Routes a change by local slot: 0 is the header and 1 is rawData. Any other slot returns
     * false, so no rebind is marked.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderLayout((PassportViewCardSetHeaderLayoutBinding) object, fieldId);
            case 1 :
                return onChangeViewModelData((androidx.lifecycle.LiveData<byte[]>) object, fieldId);
        }
        return false;
    }


    /**
     * Passes the same owner to the header. LiveData observed through slot 1 only delivers updates
     * once a lifecycle owner is set.
     */
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        cardHeader.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Stores the view model, marks bit 0x4, notifies observers of variable id 11 and schedules a
     * rebind. A null view model is accepted and leads to the prompt text.
     */
    @Override
    public void setViewModel(jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationCardSetViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * Reads the view model only when bit 0x2, 0x4 or 0x8 is set (mask 0xe). A header-only change
     * (0x1) therefore just re-executes the header.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change raised while this pass runs sets
        // a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationCardSetViewModel mViewModel = this.mViewModel;
        androidx.lifecycle.LiveData<byte[]> viewModelRawData = null;
        java.lang.String viewModelRawDataHasValueText = null;
        byte[] viewModelRawDataValue = null;
        boolean viewModelRawDataHasValue = false;

        if ((dirtyFlags & 0xeL) != 0) {



                if (mViewModel != null) {
                    // read mViewModel.rawData
                    viewModelRawData = mViewModel.getRawData();
                }
                // Points slot 1 at the current rawData, or at null, so later value changes come
                // back through onChangeViewModelData.
                updateLiveDataRegistration(1, viewModelRawData);


                if (viewModelRawData != null) {
                    // read mViewModel.rawData.value
                    viewModelRawDataValue = viewModelRawData.getValue();
                }


                // read mViewModel.rawData.value != null
                viewModelRawDataHasValue = viewModelRawDataValue != null;
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelRawDataHasValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // If rawData holds an empty byte array, the value is still non-null, so the
                // read-done string is shown. A null value or a null LiveData gives the set-prompt
                // string.
                viewModelRawDataHasValueText = ((viewModelRawDataHasValue) ? (cardName.getResources().getString(R.string.basic_four_information_card_read_done)) : (cardName.getResources().getString(R.string.basic_four_information_card_set_prompt)));
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.cardName, viewModelRawDataHasValueText);
        }
        // Runs the header's pending bindings on every pass, whatever bits were set.
        ViewDataBinding.executeBindingsOn(cardHeader);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x8 before the
     * first pass.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cardHeader
        flag 1 (0x2L): mViewModel.rawData
        flag 2 (0x4L): mViewModel
        flag 3 (0x8L): invalidate all
        flag 4 (0x10L): mViewModel.rawData.value != null
        flag 5 (0x20L): mViewModel.rawData.value == null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 11 is accepted and routed to setViewModel, where a value of the wrong
        // type fails the cast. Any other id leaves the binding untouched and returns false.
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationCardSetViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
