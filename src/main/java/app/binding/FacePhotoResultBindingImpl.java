/*
 * Binds the face photo result screen. It shows a bitmap from the view model, enables a confirm
 * button only while that bitmap is present, and sets the title of an included header binding.
 * Setting the view model, or a LiveData change, ORs a bit into dirtyFlags and requests a rebind.
 * executeBindings then takes the bits, re-registers the LiveData observers it needs and updates
 * only the views whose masks match. The image and the button each use their own observation slot
 * (0 and 2) on the view model's getFaceBitmap result, and the header's dirty state is invalidated,
 * queried and executed alongside this binding's.
 */
package app.binding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.passport.view.facephotoresult.FacePhotoResultViewModel;

/**
 * Concrete binding for the face photo result screen; tracks the header include plus two LiveData
 * sources and rebinds only the views whose dirty bits are set.
 */
public class FacePhotoResultBindingImpl extends FacePhotoResultBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        // Ten binding slots, matching the count passed to mapBindings; slot 4 holds the included
        // header and slots 5 to 9 hold views located by id.
        includedLayouts = new ViewDataBinding.IncludedLayouts(10);
        includedLayouts.setIncludes(1,
                new String[]{"passport_view_photo_result_header_layout"},
                new int[]{4},
                new int[]{R.layout.passport_view_photo_result_header_layout});
        // Each entry maps a view id to its slot in the bindings array, so a changed slot must also
        // change the matching cast in the private constructor.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.bottom_divider_2, 5);
        viewIdMap.put(R.id.content_layout_3, 6);
        viewIdMap.put(R.id.title_text_3, 7);
        viewIdMap.put(R.id.top_divider_3, 8);
        viewIdMap.put(R.id.back_button, 9);
    }

    // Pending rebind bits; 0x10 requests a full rebind.
    private long dirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ScrollView scrollRoot;

    public FacePhotoResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 here must equal the IncludedLayouts size and exceed the highest slot in use, 9
        // for back_button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }

    /**
     * Slots 0 and 1 are the scroll root and its container, which this class keeps. Slots 2 and 3
     * are the image and the confirm button, which the superclass receives and executeBindings
     * later writes.
     */
    private FacePhotoResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the local field count and must cover field ids 0 to 2 used in onFieldChange.
        super(bindingComponent, root, 3
                , (TextView) bindings[7]
                , (SelectorBinding) bindings[4]
                , (ImageView) bindings[2]
                , (View) bindings[8]
                , (View) bindings[5]
                , (ConstraintLayout) bindings[6]
                , (Button) bindings[9]
                , (Button) bindings[3]
        );
        // Registers the included header so its own bindings run and its lifecycle owner follows
        // this one.
        this.setContainedBinding(this.faceSection);
        this.photoImage.setTag(null);
        this.confirmButton.setTag(null);
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Forces the first executeBindings to set the title, image and button state even if no
        // view model is ever set.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so any pending field bits are dropped. That is
            // harmless because 0x10 lies inside every mask executeBindings tests, so the next pass
            // recomputes everything.
            dirtyFlags = 0x10L;
        }
        // The included header keeps its own dirty state, so it has to be invalidated separately.
        this.faceSection.invalidateAll();

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending header bindings keep this binding pending even after its own flags are cleared.
        if (this.faceSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field ids match the updateLiveDataRegistration slots: 0 is the photo, 2 the thumbnail; 1
        // is the header.
        switch (localFieldId) {
            case 0:
                return onChangePhotoData((LiveData<Bitmap>) object, fieldId);
            case 1:
                return onChangeHeader((SelectorBinding) object, fieldId);
            case 2:
                return onChangeThumbnailData((LiveData<Bitmap>) object, fieldId);
        }
        return false;
    }

    private boolean onChangePhotoData(LiveData<Bitmap> PhotoData, int fieldId) {
        // Field id 0 is the LiveData value itself. Any other property id returns false, so no
        // rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeader(SelectorBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThumbnailData(LiveData<Bitmap> ThumbnailData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner to the header lets the header's own LiveData observers start and stop
        // with this screen.
        this.faceSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable FacePhotoResultViewModel ViewModel) {
        // The model is stored outside the lock; bit 0x8 then makes the next pass re-read both
        // LiveData slots from it.
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        // Id 11 matches the case in setVariable, so anything observing this binding hears of the
        // new model.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock so changes arriving during binding are kept
        // for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LiveData<Bitmap> photoData = null;
        boolean confirmButtonEnabled = false;
        // Read once into a local, so both branches below work on the same model even if
        // setViewModel runs during the pass.
        FacePhotoResultViewModel viewModel = this.viewModel;
        LiveData<Bitmap> thumbnailData = null;
        Bitmap thumbnailDataData = null;
        android.graphics.Bitmap photoDataData = null;

        // 0x1d is 0x1 | 0x4 | 0x8 | 0x10: a photo, thumbnail, view model or full change all
        // require reading LiveData.
        if ((dirtyFlags & 0x1dL) != 0) {



            // 0x19 is 0x1 | 0x8 | 0x10; a thumbnail change alone (0x4) does not refresh the image.
            if (((dirtyFlags & 0x19L) != 0)) {
                // A null model leaves photoData null, which unregisters slot 0 and clears the
                // image below.
                if (viewModel != null) {
                    photoData = viewModel.getFaceBitmap();
                }
                // Passing null unregisters any earlier observer, so a null view model stops
                // further updates from slot 0.
                this.updateLiveDataRegistration(0, photoData);


                if (photoData != null) {
                    // LiveData.getValue returns null until a value has been set, and a null value
                    // here also clears the image.
                    photoDataData = photoData.getValue();
                }
            }
            // 0x1c is 0x4 | 0x8 | 0x10; slot 2 also reads getFacePhoto, so the button follows the
            // same bitmap.
            if (((dirtyFlags & 0x1cL) != 0)) {
                if (viewModel != null) {
                    thumbnailData = viewModel.getFaceBitmap();
                }
                // Slot 2 observes the getFaceBitmap result separately from slot 0. When both hold
                // the same LiveData, one new value sets both 0x1 and 0x4, and the image and the
                // button refresh together.
                this.updateLiveDataRegistration(2, thumbnailData);


                if (thumbnailData != null) {
                    thumbnailDataData = thumbnailData.getValue();
                }


                // the button is enabled once a photo is present
                confirmButtonEnabled = (thumbnailDataData) != (null);
            }
        }
        // The header title is set only on a full rebind, never on LiveData changes.
        if ((dirtyFlags & 0x10L) != 0) {
            this.faceSection.setSelectedViewId(R.string.passport_face_photo_result_title);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Example: a photo change alone gives flags 0x1, which matches 0x19 but not 0x1c or
            // 0x10, so only the image is rebound. After invalidateAll the flags are 0x10, and
            // title, image and button are all set.
            this.photoImage.setImageBitmap(photoDataData);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // With no model, no LiveData or no value yet, confirmButtonEnabled stays false or
            // compares null, so the button is disabled.
            this.confirmButton.setEnabled(confirmButtonEnabled);
        }
        // Runs the header's pending bindings after this binding's own views are updated.
        ViewDataBinding.executeBindingsOn(this.faceSection);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((FacePhotoResultViewModel) variable);
                break;
            // Any other id leaves the model unchanged and returns false.
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
