/*
 * Binds the face photo upload result screen. A thumbnail image shows the view model's bitmap, a
 * submit button is enabled only while that bitmap is non-null, and an included header receives its
 * title. The view model setter and the three observed fields each OR a bit into mDirtyFlags and
 * request a rebind, and executeBindings takes the bits and recomputes only the branches whose
 * masks match. The bitmap LiveData is registered twice, slot 1 for the image and slot 2 for the
 * button, so each view has its own dirty bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

/**
 * Shows the view model's bitmap in an image view, enables submit only when a bitmap exists, and
 * sets the title of an included header binding.
 */
public class FacePhotoUploadResultBindingImpl extends FacePhotoUploadResultBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The included header layout fills slot 4 inside the container at index 1, and its own
        // bindings are mapped separately.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1
            , new String[] {"passport_view_photo_result_header_layout"}
            , new int[] {4}
            , new int[] {R.layout.passport_view_photo_result_header_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_divider_3, 5);
        sViewsWithIds.put(R.id.root_container, 6);
        sViewsWithIds.put(R.id.status_text_3, 7);
        sViewsWithIds.put(R.id.top_divider_4, 8);
        sViewsWithIds.put(R.id.retry_button, 9);
    }
    /**
     * mboundView1 is the scroll root in slot 0 and mboundView2 is the container in slot 1; the
     * superclass receives neither.
     */
    private final android.widget.ScrollView mboundView1;
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;

    public FacePhotoUploadResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Slots 2 and 3, the image and the submit button, have no entry in sViewsWithIds.
        // mapBindings fills them from the views' binding tags, which is why the constructor clears
        // those tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FacePhotoUploadResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local fields: the header binding (0) and two separate observations of the same bitmap
        // LiveData (1 and 2), one for each view it drives.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (SelectorBinding) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.Button) bindings[3]
            );
        // Registers the included header as a child, so its changes reach this binding through slot
        // 0.
        setContainedBinding(this.photoPreview);
        this.thumbnailImage.setTag(null);
        this.submitButton.setTag(null);
        this.mboundView1 = (android.widget.ScrollView) bindings[0];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only the setup bit 0x10 is set, but the 0x1a and 0x1c masks both include it, so the
            // image and the button are bound on the first pass.
            mDirtyFlags = 0x10L;
        }
        // Invalidates the header too, so it rebinds along with this layout.
        photoPreview.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock keeps this 64-bit read consistent with the writes from the change handlers.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending work here.
        if (photoPreview.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onHeaderChanged((SelectorBinding) variable, fieldId);
            case 1 :
                return onBitmapOneChanged((androidx.lifecycle.LiveData<android.graphics.Bitmap>) variable, fieldId);
            case 2 :
                return onBitmapTwoChanged((androidx.lifecycle.LiveData<android.graphics.Bitmap>) variable, fieldId);
        }
        return false;
    }
    private boolean onHeaderChanged(SelectorBinding Header, int fieldId) {
        // Field id 0 is the value change itself; other ids return false and trigger no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onBitmapOneChanged(androidx.lifecycle.LiveData<android.graphics.Bitmap> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 is tested only by the image mask 0x1a.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onBitmapTwoChanged(androidx.lifecycle.LiveData<android.graphics.Bitmap> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 is tested only by the button mask 0x1c.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the lifecycle owner on to the header so its LiveData observers stay active at the
        // same times as this binding's.
        this.photoPreview.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(jp.go.fentaro.passport.view.facephotouploadresult.FacePhotoUploadResultViewModel ViewModel) {
        // The model is stored before the bit is set. Bit 0x8 is in both 0x1a and 0x1c, so a new
        // model refreshes the image and the button and re-registers both LiveData slots.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Same id as the setVariable case, so anything observing this binding learns of the new
        // model.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags together under the lock means a LiveData change during
            // this pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        jp.go.fentaro.passport.view.facephotouploadresult.FacePhotoUploadResultViewModel viewModel = FacePhotoUploadResultBindingImpl.this.viewModel;
        // viewModel.bitmap.getValue()
        android.graphics.Bitmap viewModelBitmapGetValue1 = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull2 = false;
        // viewModel.bitmap.getValue() != null
        boolean viewModelBitmapJavaLangObjectNull4 = false;
        // viewModel.bitmap
        androidx.lifecycle.LiveData<android.graphics.Bitmap> viewModelBitmap = null;
        // viewModel.bitmap
        androidx.lifecycle.LiveData<android.graphics.Bitmap> viewModelBitmap1 = null;
        // viewModel.bitmap.getValue()
        android.graphics.Bitmap viewModelBitmapGetValue = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull3 = false;
        // viewModel
        jp.go.fentaro.passport.view.facephotouploadresult.FacePhotoUploadResultViewModel viewModel3 = viewModel;

        // 0x1a is bit 0x10 (setup), bit 0x8 (view model) and bit 0x2 (slot 1); it drives only the
        // image.
        if ((dirtyFlags & 0x1aL) != 0) {



                // read viewModel != null
                viewModelJavaLangObjectNull2 = (viewModel) != (null);
            // A null model leaves viewModelBitmap null, so slot 1 is unregistered and the image is
            // cleared.
            if (viewModelJavaLangObjectNull2) {


                // read viewModel.bitmap
                viewModelBitmap = viewModel.getBitmap();
            }


            // Registering a new LiveData in slot 1 drops the observer on the previous one, so
            // swapping the model stops updates from the old bitmap.
            updateLiveDataRegistration(1, viewModelBitmap);


            // getValue returns null until the LiveData holds a value, and that null also clears
            // the image.
            if (viewModelBitmap != null) {
                // read viewModel.bitmap.getValue()
                viewModelBitmapGetValue1 = viewModelBitmap.getValue();
            }
        }
        // 0x1c is bits 0x10, 0x8 and 0x4 (slot 2); it drives only the enabled state of submit.
        if ((dirtyFlags & 0x1cL) != 0) {



                // read viewModel != null
                viewModelJavaLangObjectNull3 = (viewModel3) != (null);
            // viewModel3 is the same model read at the start of the pass, so both branches agree
            // even if setViewModel runs meanwhile.
            if (viewModelJavaLangObjectNull3) {


                // read viewModel.bitmap
                viewModelBitmap1 = viewModel3.getBitmap();
            }


            // Slot 2 observes the same getter result as slot 1. With a shared LiveData, one new
            // bitmap sets both 0x2 and 0x4.
            updateLiveDataRegistration(2, viewModelBitmap1);


            if (viewModelBitmap1 != null) {
                // read viewModel.bitmap.getValue()
                viewModelBitmapGetValue = viewModelBitmap1.getValue();
            }


                // read viewModel.bitmap.getValue() != null
                viewModelBitmapJavaLangObjectNull4 = (viewModelBitmapGetValue) != (null);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Only a full invalidate sets 0x10, so the title is written once per invalidate and
            // never on a bitmap change.
            this.photoPreview.setSelectedViewId(R.string.passport_face_photo_upload_result_title);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Example: a bitmap change seen only in slot 1 gives flags 0x2, which matches 0x1a but
            // not 0x1c or 0x10. So only the image is set, and submit keeps its state.
            this.thumbnailImage.setImageBitmap(viewModelBitmapGetValue1);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // This is false when there is no model, no LiveData or no value yet, so submit starts
            // disabled.
            this.submitButton.setEnabled(viewModelBitmapJavaLangObjectNull4);
        }
        // Runs the header's pending bindings after this binding's own, so the title set above
        // takes effect in the same pass.
        ViewDataBinding.executeBindingsOn(this.photoPreview);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewModel.bitmap
        flag 2 (0x4L): viewModel.bitmap
        flag 3 (0x8L): viewModel
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((jp.go.fentaro.passport.view.facephotouploadresult.FacePhotoUploadResultViewModel) variable);
                break;
            // Unknown ids leave the model as it is and report false.
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
