/*
 * Connects a photo-shoot layout to its view model. The constructor maps the inflated views into a
 * 16-slot array, hands most of them to the superclass and triggers a full invalidate. Each change
 * source sets one bit in dirtyFlags under the object's lock: 1 for the flash LiveData, 2 for the
 * header, 4 for a new model and 8 for a full invalidate. A later executeBindings reads and clears
 * those bits, re-observes the flash LiveData and flips the content and footer visibilities. It
 * fills the header with fixed values only on a full invalidate. The included header is kept in
 * step by forwarding invalidateAll, the lifecycle owner and pending checks to it, and its bindings
 * run at the end of every pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBearerPhotoShootViewModel;

/**
 * Photo shoot binding: a LiveData flash state toggles whether the content or the footer is shown,
 * and fixed settings are applied to the included header.
 */
public class PhotoShootBindingImpl extends PhotoShootBinding {

    /**
     * Built once in the static block and shared by every instance; it describes the one include so
     * that mapBindings places that include's binding in slot 4.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    /**
     * Maps view ids to slots 5 to 15 of the bindings array, so the views listed here are found by
     * id.
     */
    private static final SparseIntArray viewIdMap;

    /**
     * Slots 0, 1 and 2 are not passed to the superclass, so they are held here; cardImage and
     * scrollView are the two views whose visibility follows the flash state.
     */
    private final ConstraintLayout rootLayout3;
    private final ImageView cardImage;
    private final ScrollView scrollView;
    /**
     * The value -1 marks every bit dirty before the first invalidateAll.
     */
    private long dirtyFlags = -1L;

    public PhotoShootBindingImpl(DataBindingComponent dataBinding, View root) {
        // The array has 16 slots, one for each index used in includedLayouts and viewIdMap plus
        // the root at 0.
        this(dataBinding, root, ViewDataBinding.mapBindings(dataBinding, root, 16, includedLayouts, viewIdMap));
    }

    /**
     * The 2 passed to super is the count of local observable fields, matching ids 0 and 1 handled
     * in onFieldChange.
     */
    private PhotoShootBindingImpl(DataBindingComponent dataBinding, View root, Object[] bindings) {
        // Index 4 holds the included header binding; the rest are views found by viewIdMap.
        super(dataBinding, root, 2, (RelativeLayout) bindings[11],
                (TextView) bindings[12],
                (ImageButton) bindings[15], (ImageView) bindings[9], (ImageView) bindings[13],
                (ImageView) bindings[7], (LinearLayout) bindings[14], (ConstraintLayout) bindings[6],
                (PinPadLayoutBinding) bindings[4],
                (ConstraintLayout) bindings[3], (TextView) bindings[8], (TextView) bindings[10], (PreviewView) bindings[5]);
        this.rootLayout3 = (ConstraintLayout) bindings[0];
        // Tags are cleared on the views this binding sets, so they are not read as binding tags
        // later.
        this.rootLayout3.setTag(null);
        this.cardImage = (ImageView) bindings[1];
        this.cardImage.setTag(null);
        this.scrollView = (ScrollView) bindings[2];
        this.scrollView.setTag(null);
        // Registers the header as a child, so its pending state and lifecycle follow this binding.
        setContainedBinding(this.shootHeader);
        // footerContainer is a superclass field, so its tag can only be cleared after super
        // returns.
        this.footerContainer.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 flags with 8 and schedules the first pass, so the first
        // executeBindings applies both the visibilities and the header values.
        invalidateAll();
    }

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(16);
        // The include at root index 0 is placed in bindings slot 4.
        includedLayouts.setIncludes(0, new String[]{"passport_view_header_layout"}, new int[]{4}, new int[]{R.layout.passport_view_header_layout});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.preview_view, 5);
        viewIdMap.put(R.id.constraint_container, 6);
        viewIdMap.put(R.id.third_image_2, 7);
        viewIdMap.put(R.id.first_label, 8);
        viewIdMap.put(R.id.card_image_view, 9);
        viewIdMap.put(R.id.hint_text, 10);
        viewIdMap.put(R.id.overlay_container, 11);
        viewIdMap.put(R.id.countdown_text, 12);
        viewIdMap.put(R.id.flash_image, 13);
        viewIdMap.put(R.id.left_panel, 14);
        viewIdMap.put(R.id.close_button, 15);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone is set; in executeBindings it also satisfies the mask 13, so the
            // visibility and the header setup both run.
            this.dirtyFlags = 8;
        }
        // The header is invalidated as well, because its own dirty state is tracked apart from
        // this one.
        this.shootHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts, including bit 2, which executeBindings never tests.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the included header also counts, because executeBindings runs it
        // through this binding.
        if (this.shootHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only field id 0 of the header marks bit 2; any other change is ignored.
     */
    private boolean onShootHeaderChanged(PinPadLayoutBinding header, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Only field id 0, the LiveData value itself, marks bit 1; bit 1 falls in mask 13, so a flash
     * change reruns the visibility code.
     */
    private boolean onDataChanged(LiveData<Boolean> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Passing the owner on lets the header observe its own LiveData too.
        this.shootHeader.setLifecycleOwner(owner);
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // Local field 0 is the flash LiveData and field 1 is the header.
        if (i == 0) {
            return onDataChanged((LiveData) obj, i2);
        }
        if (i != 1) {
            return false;
        }
        return onShootHeaderChanged((PinPadLayoutBinding) obj, i2);
    }

    @Override
    public void setViewModel(PersonalIdentityBearerPhotoShootViewModel model) {
        // The model is stored before its bit is set, so the pass started by requestRebind reads
        // this model.
        this.model = model;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        // Tells observers that property 11 has changed.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        int contentVisibility;
        int footerVisibility;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Flags are copied and cleared under the lock so that changes arriving during binding
            // schedule another pass.
            this.dirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one model even if setViewModel runs
        // meanwhile.
        PersonalIdentityBearerPhotoShootViewModel model = this.model;
        // Mask 13 is bits 1, 4 and 8: a LiveData change, a new model, or a full invalidate.
        long modelFlags = dirtyFlags & 13;
        if (modelFlags != 0) {
            // Example: with a model set and the flash LiveData holding true, contentVisibility
            // becomes VISIBLE and footerVisibility INVISIBLE.
            LiveData<Boolean> flashState = model != null ? model.getFlashState() : null;
            // The LiveData is re-registered on every model change, so a replaced model stops the
            // old flash state from triggering rebinds.
            updateLiveDataRegistration(0, flashState);
            // A null model, a null LiveData or a null value all unbox to false.
            boolean flashStateValue = ViewDataBinding.safeUnbox(flashState != null ? flashState.getValue() : null);
            if (modelFlags != 0) {
                if (flashStateValue) {
                    // These extra bits are only set on the local copy and are not read again
                    // afterwards.
                    dirtyFlags |= 32L | 128L;
                } else {
                    dirtyFlags |= 16L | 64L;
                }
            }
            // With flash on, the content is shown (0) and the footer is hidden (4); with flash off
            // it is the other way round.
            contentVisibility = flashStateValue ? View.VISIBLE : View.INVISIBLE;
            footerVisibility = flashStateValue ? View.INVISIBLE : View.VISIBLE;
        } else {
            // These zeros are never applied, because the check below uses the same mask 13 and so
            // leaves the views unchanged whenever this branch runs.
            footerVisibility = 0;
            contentVisibility = 0;
        }
        // Example: after only a header change dirtyFlags is 2, 2 & 13 is 0, and no visibility is
        // touched.
        if ((13 & dirtyFlags) != 0) {
            this.cardImage.setVisibility(contentVisibility);
            this.scrollView.setVisibility(contentVisibility);
            this.footerContainer.setVisibility(footerVisibility);
        }
        // The header constants are applied only on a full invalidate, not on each flash change.
        if ((dirtyFlags & 8) != 0) {
            // Fixed values. Digit4 gets a color resolved from the root's context at bind time,
            // while Digit5 gets the raw string resource id.
            this.shootHeader.setDigit1(0);
            this.shootHeader.setDigit2(4);
            this.shootHeader.setDigit3(4);
            this.shootHeader.setDigit4(getRoot().getContext().getColor(R.color.passport_header_text));
            this.shootHeader.setDigit5(R.string.personal_identity_photo_shoot_title);
            this.shootHeader.setDigit6(4);
            this.shootHeader.setDigit7(4);
            this.shootHeader.setDigit8(4);
        }
        // Always runs, even when no local bit was set, so the header's own pending changes are
        // still applied.
        ViewDataBinding.executeBindingsOn(this.shootHeader);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than 11, so the caller learns that this layout has no
        // such variable.
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((PersonalIdentityBearerPhotoShootViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
