/*
 * Binds the sign-photo upload layout. The constructor maps the views into a 10-slot array, passes
 * most of them to the superclass, registers the included header and requests a full rebind. The
 * only dirty bits are 0x1, set when the header reports field 0, and 0x4, set by invalidateAll.
 * executeBindings reads and clears them, sets the header's fixed title only on 0x4, and then runs
 * the header's own bindings. The view model is stored but bound to nothing, and invalidateAll, the
 * lifecycle owner and pending checks are all passed on to the header.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.passport.view.signphotoupload.SignPhotoUploadViewModel;

/**
 * Concrete photo upload binding; slot 1 includes the result header layout, whose binding lands in
 * slot 2.
 */
public class SignPhotoUploadBindingImpl extends SignPhotoUploadBinding {
    /**
     * Both slot tables are built once in the static block and shared by every instance.
     */
    private static final ViewDataBinding.IncludedLayouts photoUploadIncludes;
    private static final SparseIntArray photoUploadViewIds;

    static {
        // Ten slots in all: 0 is the scroll root, 1 the constraint layout that holds the include,
        // 2 the header, and 3 to 9 the views keyed by id below.
        photoUploadIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The include lives inside slot 1, the ConstraintLayout, and its binding is placed in slot
        // 2.
        photoUploadIncludes.setIncludes(1,
                new String[]{"passport_view_photo_result_header_layout"},
                new int[]{2},
                new int[]{R.layout.passport_view_photo_result_header_layout});
        photoUploadViewIds = new SparseIntArray();
        photoUploadViewIds.put(R.id.bottom_divider_4, 3);
        photoUploadViewIds.put(R.id.root_layout_4, 4);
        photoUploadViewIds.put(R.id.title_text_8, 5);
        photoUploadViewIds.put(R.id.close_button_3, 6);
        photoUploadViewIds.put(R.id.top_divider_5, 7);
        photoUploadViewIds.put(R.id.next_button_2, 8);
        photoUploadViewIds.put(R.id.confirm_button, 9);
    }

    private final ScrollView scrollRoot;
    private final ConstraintLayout constraintRoot;
    /**
     * Starts at -1 so every bit reads as dirty until invalidateAll in the constructor sets it to
     * 4.
     */
    private long photoUploadDirtyFlags = -1L;

    public SignPhotoUploadBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Finds the views once and hands the slot array to the private constructor, which casts
        // each slot into place.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, photoUploadIncludes, photoUploadViewIds));
    }

    private SignPhotoUploadBindingImpl(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // The order of these casts must follow the superclass constructor's parameters; for
        // example slot 4 goes in as the ConstraintLayout and slot 9 as the first Button.
        super(bindingComponent, root, 1,
                (ConstraintLayout) bindings[4],
                (Button) bindings[9],
                (TextView) bindings[5],
                (SelectorBinding) bindings[2],
                (View) bindings[7],
                (View) bindings[3],
                (ImageButton) bindings[6],
                (Button) bindings[8]);
        // Slots 0 and 1 are not passed to super, so they are kept as local fields.
        this.scrollRoot = (ScrollView) bindings[0];
        // The tags are cleared on the two unnamed root views so that they are not taken for
        // binding tags later.
        this.scrollRoot.setTag(null);
        this.constraintRoot = (ConstraintLayout) bindings[1];
        this.constraintRoot.setTag(null);
        // Registers the header so that its changes reach onFieldChange with local field id 0,
        // matching the count of 1 passed to super.
        setContainedBinding(photoHeader);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The write is synchronized because onFieldChange and executeBindings update the same
        // flags and may run on other threads.
        synchronized (this) {
            // bit 0x4 requests a full rebind
            photoUploadDirtyFlags = 4;
        }
        // The header is marked dirty as well, or its own bindings would not be recomputed.
        photoHeader.invalidateAll();
        // Schedules executeBindings, which sees bit 0x4 and sets the header title.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (photoUploadDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work on the header counts as pending here too, because executeBindings also runs
        // the header's bindings.
        return photoHeader.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the header, is watched; any other id returns false, so no rebind is
        // asked for.
        switch (localFieldId) {
            case 0:
                return onChangeHeaderLayout((SelectorBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHeaderLayout(SelectorBinding HeaderLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Marks the header as changed; executeBindings does not test this bit, but a
                // nonzero value still makes hasPendingBindings return true.
                photoUploadDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header is given the same owner, so it observes with the same lifecycle as this
        // binding.
        photoHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(SignPhotoUploadViewModel mViewModel) {
        // Only stores the model; nothing is marked dirty and no rebind is requested.
        this.mViewModel = mViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and clears the flags under one lock, so a change made during binding causes
            // another pass instead of being lost.
            dirtyFlags = photoUploadDirtyFlags;
            photoUploadDirtyFlags = 0;
        }
        // Example: after only a header change dirtyFlags is 0x1, and 0x1 & 0x4 is 0, so the title
        // is not set again and only the header's bindings run.
        if ((dirtyFlags & 0x4L) != 0) {
            // The title is set only on a full rebind, since it is constant.
            photoHeader.setSelectedViewId(R.string.passport_sign_photo_upload_title);
        }
        // Runs the header's pending bindings after this binding's own.
        executeBindingsOn(photoHeader);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 11 is routed to setViewModel; since that setter requests no rebind, setting the
        // variable through here changes no view.
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((SignPhotoUploadViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
