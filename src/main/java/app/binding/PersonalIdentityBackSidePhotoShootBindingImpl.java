/*
 * Binds a photo-shoot screen where one Boolean LiveData of the view model, flashEnabledData,
 * toggles the visibility of three views. The same pass also pushes a fixed set of values into an
 * included header binding. The constructor maps 18 slots, hands them to the base class and calls
 * invalidateAll. setViewModel, the LiveData and invalidateAll each set a dirty bit and request a
 * rebind. executeBindings reads and clears the bits under the lock, sets the visibilities when
 * bits 0x2, 0x4 or 0x8 are set, and sends the header values only on the invalidate-all bit 0x8.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class PersonalIdentityBackSidePhotoShootBindingImpl extends PersonalIdentityBackSidePhotoShootBinding  {

    /**
     * The include sits on the root (slot 0), and its binding object goes to slot 4.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts =
                new ViewDataBinding.IncludedLayouts(18);
        includedLayouts.setIncludes(
                0
                , new String[] {"passport_view_header_layout"}
                , new int[] {4}
                , new int[] {R.layout.passport_view_header_layout});
        // Maps view ids to slots 5 to 17. Slots 1 to 3 are tagged views (cameraFrame,
        // scrollContainer, guideLayout) whose tags the constructor clears.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.preview_view, 5);
        viewsWithIds.put(R.id.camera_container, 6);
        viewsWithIds.put(R.id.back_image_view, 7);
        viewsWithIds.put(R.id.instruction_text_2, 8);
        viewsWithIds.put(R.id.card_image_view, 9);
        viewsWithIds.put(R.id.hint_text, 10);
        viewsWithIds.put(R.id.overlay_container, 11);
        viewsWithIds.put(R.id.countdown_text, 12);
        viewsWithIds.put(R.id.flash_image, 13);
        viewsWithIds.put(R.id.bottom_bar, 14);
        viewsWithIds.put(R.id.guide_text, 15);
        viewsWithIds.put(R.id.left_panel, 16);
        viewsWithIds.put(R.id.close_button, 17);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final android.widget.ImageView cameraFrame;
    private final android.widget.ScrollView scrollContainer;

    /**
     * mapBindings walks the view tree once and fills the 18 slots that the private constructor
     * casts.
     */
    public PersonalIdentityBackSidePhotoShootBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includedLayouts, viewsWithIds));
    }
    private PersonalIdentityBackSidePhotoShootBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 gives slot 0 to headerBinding and slot 1 to flashEnabledData,
        // matching onFieldChange. The casts depend on the slot layout from the static block.
        super(bindingComponent, root, 2
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.ImageButton) bindings[17]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.LinearLayout) bindings[16]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (app.binding.PinPadLayoutBinding) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[10]
                , (androidx.camera.view.PreviewView) bindings[5]
                );
        // These three views exist only in this class; they are the targets of the visibility
        // bindings, together with guideLayout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cameraFrame = (android.widget.ImageView) bindings[1];
        this.cameraFrame.setTag(null);
        this.scrollContainer = (android.widget.ScrollView) bindings[2];
        this.scrollContainer.setTag(null);
        // Attaches the header binding as this binding's contained child.
        this.setContainedBinding(this.headerBinding);
        this.guideLayout.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        this.setRootTag(root);
        // Sets bit 0x8, so the first pass both sets the visibilities and sends the fixed header
        // values.
        invalidateAll();
    }

    /**
     * Replaces all pending bits with 0x8 and invalidates the header. This is the only path that
     * leads executeBindings to resend the header values.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
        }
        headerBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true while this binding has any dirty bit or the header has pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Slot 0 callback. Only fieldId 0 sets 0x1, which is outside the 0xe mask, so it reruns just
     * the header's bindings.
     */
    private boolean onChangeHeaderBinding(app.binding.PinPadLayoutBinding PinPadLayoutBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 callback. A flashEnabledData change with fieldId 0 sets 0x2 and so recomputes the
     * three visibilities.
     */
    private boolean onChangeViewModelData(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 is the header and slot 1 the LiveData; any other slot is ignored and returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderBinding((app.binding.PinPadLayoutBinding) object, fieldId);
            case 1 :
                return onChangeViewModelData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }


    /**
     * The owner is passed to the header too. Without an owner, LiveData bound through slot 1
     * delivers no updates.
     */
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Marks bit 0x4 only, so a new view model recomputes the visibilities but does not resend the
     * header values.
     */
    @Override
    public void setViewModel(jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBackSidePhotoShootViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * Copies and clears the flags under the lock, so a change raised during this pass triggers
     * another one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBackSidePhotoShootViewModel viewModel = this.viewModel;
        java.lang.Boolean viewModelFlashEnabledDataValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelFlashEnabledData = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelFlashEnabledDataValue = false;
        int viewModelFlashEnabledDataValue4 = 0;
        int viewModelFlashEnabledDataValue42 = 0;

        if ((dirtyFlags & 0xeL) != 0) {



                if (viewModel != null) {
                    // read viewModel.flashEnabledData
                    viewModelFlashEnabledData = viewModel.getFlashEnabledData();
                }
                // Points slot 1 at the current LiveData, or at null, so its changes come back
                // through onChangeViewModelData.
                updateLiveDataRegistration(1, viewModelFlashEnabledData);


                if (viewModelFlashEnabledData != null) {
                    // read viewModel.flashEnabledData.value
                    viewModelFlashEnabledDataValue = viewModelFlashEnabledData.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.flashEnabledData.value)
                androidxDatabindingViewDataBindingSafeUnboxViewModelFlashEnabledDataValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFlashEnabledDataValue);
            if((dirtyFlags & 0xeL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelFlashEnabledDataValue) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
                // Uses View visibility values 0 (VISIBLE) and 4 (INVISIBLE). True gives
                // guideLayout 4 and cameraFrame and scrollContainer 0; false gives the reverse.
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelFlashEnabledDataValue) {
                        viewModelFlashEnabledDataValue4 = 4;
                        viewModelFlashEnabledDataValue42 = 0;
                    }
                    else {
                        viewModelFlashEnabledDataValue4 = 0;
                        viewModelFlashEnabledDataValue42 = 4;
                    }
            }
        // The three setVisibility calls run only when bit 0x2, 0x4 or 0x8 is set.
        if ((dirtyFlags & 0xeL) != 0) {

            this.cameraFrame.setVisibility(viewModelFlashEnabledDataValue42);
            this.scrollContainer.setVisibility(viewModelFlashEnabledDataValue42);
            this.guideLayout.setVisibility(viewModelFlashEnabledDataValue4);
        }
        // Runs only on bit 0x8, so these constants reach the header once per invalidateAll, not on
        // every data change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.headerBinding.setDigit1(0);
            this.headerBinding.setDigit2(4);
            this.headerBinding.setDigit3(4);
            // The color is resolved from the root view's context on each invalidate-all pass.
            // Context.getColor needs API level 23 or higher.
            this.headerBinding.setDigit4(getRoot().getContext().getColor(R.color.passport_header_text));
            // Passes the string resource id itself; the header receives an int, not a resolved
            // string.
            this.headerBinding.setDigit5(R.string.personal_identity_photo_shoot_title);
            this.headerBinding.setDigit7(4);
            this.headerBinding.setDigit8(4);
            this.headerBinding.setDigit9(4);
        }
        // Runs the header's pending bindings after the values above are set, so it sees them in
        // the same pass.
        ViewDataBinding.executeBindingsOn(headerBinding);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x8.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerBinding
        flag 1 (0x2L): viewModel.flashEnabledData
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidate all
        flag 4 (0x10L): safeUnbox(viewModel.flashEnabledData.value) is false
        flag 5 (0x20L): safeUnbox(viewModel.flashEnabledData.value) is true
        flag 6 (0x40L): safeUnbox(viewModel.flashEnabledData.value) is false
        flag 7 (0x80L): safeUnbox(viewModel.flashEnabledData.value) is true
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 11 is accepted and routed to setViewModel. Any other id changes nothing
        // and returns false.
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBackSidePhotoShootViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
