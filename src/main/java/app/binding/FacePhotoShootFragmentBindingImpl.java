/*
 * Keeps the shooting screen's views in step with three LiveData<Boolean> values of a
 * FacePhotoShootViewModel, tracking pending work as bits in one dirtyFlags mask. The data binding
 * runtime reports changes to onFieldChange, which routes each one by local field id to a handler
 * that sets a single bit. setViewModel and invalidateAll set higher bits that force every
 * expression to be recomputed. executeBindings takes and clears the mask under the lock, then
 * re-registers and reads only the LiveData whose bits are set. It then applies visibility and the
 * shoot button image, and runs the included binding last. With no view model, every value unboxes
 * to false.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.passport.view.facephotoshoot.FacePhotoShootViewModel;

/**
 * Binds the camera screen: shooting, flash and brightness live data drive visibility and the shoot
 * button image. It contains a toolbarInclude binding that it forwards to.
 */
public class FacePhotoShootFragmentBindingImpl extends FacePhotoShootBinding {

    /**
     * Describes the one included layout, so that mapBindings creates a nested binding in slot 6
     * instead of treating that slot as a plain view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views found by id; slots 7 to 25 are never touched by
     * executeBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 26 slots. The toolbarInclude layout included at root slot 0 is placed in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(0, new String[] {"passport_view_header_layout"}, new int[] {6}, new int[] {R.layout.passport_view_header_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview_view, 7);
        sViewsWithIds.put(R.id.controls_layout, 8);
        sViewsWithIds.put(R.id.card_image_view, 9);
        sViewsWithIds.put(R.id.hint_text, 10);
        sViewsWithIds.put(R.id.hint_panel, 11);
        sViewsWithIds.put(R.id.right_panel, 12);
        sViewsWithIds.put(R.id.status_text_2, 13);
        sViewsWithIds.put(R.id.top_panel, 14);
        sViewsWithIds.put(R.id.timer_text, 15);
        sViewsWithIds.put(R.id.bottom_panel, 16);
        sViewsWithIds.put(R.id.instruction_text, 17);
        sViewsWithIds.put(R.id.overlay_container, 18);
        sViewsWithIds.put(R.id.countdown_text, 19);
        sViewsWithIds.put(R.id.flash_image, 20);
        sViewsWithIds.put(R.id.root_layout_2, 21);
        sViewsWithIds.put(R.id.message_text_2, 22);
        sViewsWithIds.put(R.id.left_panel, 23);
        sViewsWithIds.put(R.id.close_button, 24);
        sViewsWithIds.put(R.id.back_button_2, 25);
    }

    /**
     * Root view in slot 0, held here only so its binding tag can be cleared in the constructor.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Image view in slot 1; its visibility follows the shooting-enabled value, the same as
     * mboundView3.
     */
    @NonNull
    private final ImageView mboundView1;
    /**
     * Scroll view in slot 3, shown while shooting is enabled and hidden otherwise.
     */
    @NonNull
    private final ScrollView mboundView3;
    /**
     * Pending-work bits: 0x1, 0x2, 0x4 and 0x8 are the four observed fields, 0x10 means a new view
     * model and 0x20 a full rebind. The mask starts at -1 (all bits) until the constructor's
     * invalidateAll replaces it with 0x20, and every access is under synchronized(this).
     */
    private long dirtyFlags = -1;

    /**
     * mapBindings walks the root once and fills a 26-element array indexed by the slot numbers
     * from sIncludes, sViewsWithIds and the view tags; the private constructor then casts each
     * slot.
     */
    public FacePhotoShootFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 4 as the local field count, matching ids 0 to 3 used by onFieldChange and
     * updateLiveDataRegistration. Each cast must match the view type at that slot, or construction
     * throws ClassCastException.
     */
    private FacePhotoShootFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (ImageButton) bindings[25]
            , (ImageButton) bindings[5]
            , (RelativeLayout) bindings[18]
            , (TextView) bindings[19]
            , (ImageButton) bindings[24]
            , (PinPadLayoutBinding) bindings[6]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[20]
            , (ConstraintLayout) bindings[21]
            , (View) bindings[2]
            , (LinearLayout) bindings[23]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[22]
            , (TextView) bindings[13]
            , (TextView) bindings[15]
            , (TextView) bindings[17]
            , (PreviewView) bindings[7]
            );
        // Clears the binding tags left on the views that expressions update, once their slots have
        // been resolved.
        this.shootButton.setTag(null);
        // Registers the included toolbarInclude so that its changes and lifecycle are tied to this
        // binding.
        setContainedBinding(this.toolbarInclude);
        this.overlayLayout.setTag(null);
        this.shutterView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (ScrollView) bindings[3];
        this.mboundView3.setTag(null);
        // setRootTag links the root back to this binding. invalidateAll then schedules the first
        // pass, which sets the header's fixed values and reads whatever view model has been set by
        // then.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs the mask, because 0x20 alone passes every mask in
            // executeBindings; the single-field bits would add nothing on a full rebind.
            dirtyFlags = 0x20L;
        }
        // The included toolbarInclude is invalidated as well, otherwise its own expressions would not be
        // reapplied on a full rebind.
        this.toolbarInclude.invalidateAll();
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbarInclude counts as pending for this binding too.
        if (this.toolbarInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only marks 0x2. No mask in executeBindings tests 0x2, so a toolbarInclude change does not trigger
     * any of the expressions below.
     */
    private boolean onHeaderChanged(PinPadLayoutBinding Header, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local field 2, registered in executeBindings for getFlashEnabled(). Setting 0x4 makes mask
     * 0x34 recompute only the shoot button drawable. Only fieldId 0 is acted on; any other id
     * returns false.
     */
    private boolean onFaceStatusChanged(LiveData<Boolean> ViewModelFaceStatus, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local field 3, registered for getBrightnessRequest(). Bit 0x8 reaches only the shutterView
     * visibility, through mask 0x38.
     */
    private boolean onCameraStatusChanged(LiveData<Boolean> ViewModelCameraStatus, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local field 0, registered for getShootingEnabled(). Bit 0x1 selects mask 0x31, which
     * recomputes the visibility of overlayLayout, mboundView1 and mboundView3.
     */
    private boolean onLoadingChanged(LiveData<Boolean> ViewModelLoading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a change callback by local field id: 0, 2 and 3 are the registered LiveData and 1
     * is the included header. Returning true asks the runtime for a rebind, so unknown ids return
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onHeaderChanged((PinPadLayoutBinding) object, fieldId);
            case 2 :
                return onFaceStatusChanged((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onCameraStatusChanged((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * The base call lets the LiveData registered in executeBindings deliver changes under this
     * owner. Forwarding the owner gives the included header the same one.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarInclude.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Marks 0x10, which every value mask contains, so all three LiveData are fetched again from
     * the new model and their registrations are moved to them. notifyPropertyChanged(11) uses the
     * same id that setVariable accepts.
     */
    @Override
    public void setViewModel(@Nullable FacePhotoShootViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the mask under the lock. A change that arrives during this pass sets a
        // fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FacePhotoShootViewModel viewModel = this.viewModel;
        LiveData<Boolean> viewModelLoading = null;
        boolean androidDatabindingViewDataBindingSafeUnboxViewModelLoadingGet = false;
        int viewModelLoadingVISIBLEVISIBLEINVISIBLE = 0;
        int viewModelLoadingINVISIBLEINVISIBLEVISIBLE = 0;
        LiveData<Boolean> viewModelFlashEnabled = null;
        boolean viewModelFlashEnabledGetBooleanGet = false;
        Drawable viewModelFlashEnabledDrawable = null;
        LiveData<Boolean> viewModelBrightnessRequest = null;
        boolean viewModelBrightnessRequestAndroidDatabindingViewDataBindingSafeUnboxViewModelBrightnessRequestGet = false;
        int viewModelBrightnessRequestVISIBLEVISIBLEINVISIBLE = 0;

        // Each value is read only when a mask below will apply it. Otherwise the locals stay null,
        // false or 0, and those defaults are never written, because each apply block uses the same
        // mask as its read.
        if ((dirtyFlags & 0x3dL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {
                    // Fetches the LiveData on every qualifying pass, so a replaced view model is
                    // followed. A null view model gives a null LiveData for field 0.
                    viewModelLoading = (viewModel != null) ? viewModel.getShootingEnabled() : null;
                    updateLiveDataRegistration(0, viewModelLoading);


                    // safeUnbox turns a null LiveData or unset value into false, so shooting
                    // counts as disabled until a value arrives.
                    androidDatabindingViewDataBindingSafeUnboxViewModelLoadingGet = ViewDataBinding.safeUnbox((viewModelLoading != null) ? viewModelLoading.getValue() : null);
                if((dirtyFlags & 0x31L) != 0) {
                    if(androidDatabindingViewDataBindingSafeUnboxViewModelLoadingGet) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                    }
                }
                    // 0 and 4 are View.VISIBLE and View.INVISIBLE. true gives 0 to the two content
                    // views and 4 to the overlay; false gives the reverse, e.g. 4 and 0.
                    viewModelLoadingVISIBLEVISIBLEINVISIBLE = ((androidDatabindingViewDataBindingSafeUnboxViewModelLoadingGet) ? (0) : (4));
                    viewModelLoadingINVISIBLEINVISIBLEVISIBLE = ((androidDatabindingViewDataBindingSafeUnboxViewModelLoadingGet) ? (4) : (0));
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    viewModelFlashEnabled = (viewModel != null) ? viewModel.getFlashEnabled() : null;
                    updateLiveDataRegistration(2, viewModelFlashEnabled);


                    viewModelFlashEnabledGetBooleanGet = ViewDataBinding.safeUnbox((viewModelFlashEnabled != null) ? viewModelFlashEnabled.getValue() : null);
                if((dirtyFlags & 0x34L) != 0) {
                    if(viewModelFlashEnabledGetBooleanGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // true selects passport_ic_flash_on and false or unset selects
                    // passport_ic_flash_off, resolved with the shoot button's context.
                    viewModelFlashEnabledDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.shootButton.getContext(), (viewModelFlashEnabledGetBooleanGet) ? (R.drawable.passport_ic_flash_on) : (R.drawable.passport_ic_flash_off));
            }
            if ((dirtyFlags & 0x38L) != 0) {
                    viewModelBrightnessRequest = (viewModel != null) ? viewModel.getBrightnessRequest() : null;
                    updateLiveDataRegistration(3, viewModelBrightnessRequest);


                    viewModelBrightnessRequestAndroidDatabindingViewDataBindingSafeUnboxViewModelBrightnessRequestGet = ViewDataBinding.safeUnbox((viewModelBrightnessRequest != null) ? viewModelBrightnessRequest.getValue() : null);
                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelBrightnessRequestAndroidDatabindingViewDataBindingSafeUnboxViewModelBrightnessRequestGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                    // true shows shutterView (0). false or unset makes it INVISIBLE (4), which
                    // keeps its space in the layout.
                    viewModelBrightnessRequestVISIBLEVISIBLEINVISIBLE = ((viewModelBrightnessRequestAndroidDatabindingViewDataBindingSafeUnboxViewModelBrightnessRequestGet) ? (0) : (4));
            }
        }
        // Uses the same mask as the read, so the drawable passed here has always just been
        // computed.
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.shootButton, viewModelFlashEnabledDrawable);
        }
        // The toolbarInclude's fixed settings are applied only on a full rebind, because they depend on no
        // observed value.
        if ((dirtyFlags & 0x20L) != 0) {
            // All the header values are constants: setDigit4 receives a resolved color int,
            // setDigit5 a string resource id, and the rest plain ints.
            this.toolbarInclude.setDigit1(0);
            this.toolbarInclude.setDigit2(4);
            this.toolbarInclude.setDigit3(4);
            this.toolbarInclude.setDigit4(getRoot().getContext().getColor(R.color.passport_header_text));
            this.toolbarInclude.setDigit5(R.string.passport_face_photo_shoot_title);
            this.toolbarInclude.setDigit6(4);
            this.toolbarInclude.setDigit7(4);
            this.toolbarInclude.setDigit8(4);
        }
        // overlayLayout always gets the opposite visibility of mboundView1 and mboundView3.
        if ((dirtyFlags & 0x31L) != 0) {
            this.overlayLayout.setVisibility(viewModelLoadingINVISIBLEINVISIBLEVISIBLE);
            this.mboundView1.setVisibility(viewModelLoadingVISIBLEVISIBLEINVISIBLE);
            this.mboundView3.setVisibility(viewModelLoadingVISIBLEVISIBLEINVISIBLE);
        }
        // Same mask as the brightness read above, so only a brightness or global change touches
        // shutterView.
        if ((dirtyFlags & 0x38L) != 0) {
            this.shutterView.setVisibility(viewModelBrightnessRequestVISIBLEVISIBLEINVISIBLE);
        }
        // Runs the toolbarInclude's pending bindings after this binding's own, in the same pass.
        executeBindingsOn(this.toolbarInclude);
    }

    /**
     * Generic setter by variable id. Only 11 is handled, and any other id returns false so callers
     * can tell the variable was not taken.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((FacePhotoShootViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
