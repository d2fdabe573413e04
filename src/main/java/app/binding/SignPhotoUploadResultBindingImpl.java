/*
 * Ties the view model's photo LiveData to the result screen and drives an included header binding.
 * Observer slots 0 and 1 both watch photo: slot 0 feeds the image view and slot 1 the button's
 * enabled state, each through its own dirty bit and mask. setViewModel, invalidateAll and LiveData
 * callbacks only set bits and request a rebind. executeBindings then reads what the bits select,
 * writes the views, and finally runs the header's pending bindings. The lifecycle owner and
 * invalidation are forwarded to the header so both bindings stay in step.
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

import jp.go.fentaro.passport.view.signphotouploadresult.SignPhotoUploadResultViewModel;

/**
 * Binding for the upload result screen: shows the view model's photo in photoImage and enables
 * retryButton only while that photo holds a value.
 */
public class SignPhotoUploadResultBindingImpl extends SignPhotoUploadResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The include table has 11 entries, one per binding slot; the header layout is included
        // inside slot 1 and its binding lands in slot 4.
        includedLayouts = new ViewDataBinding.IncludedLayouts(11);
        includedLayouts.setIncludes(1, new String[] {"passport_view_photo_result_header_layout"}, new int[] {4}, new int[] {R.layout.passport_view_photo_result_header_layout});
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 4 have no id entry here. Slots 0 and 1 are the scroll view and root layout
        // assigned below, and 4 is the header binding. Slots 2 and 3 go to the parent as an image
        // view and a button whose tags are cleared below.
        sViewsWithIds.put(R.id.bottom_view, 5);
        sViewsWithIds.put(R.id.content_layout_8, 6);
        sViewsWithIds.put(R.id.separator_view, 7);
        sViewsWithIds.put(R.id.message_text_4, 8);
        sViewsWithIds.put(R.id.top_view, 9);
        sViewsWithIds.put(R.id.confirm_button_2, 10);
    }
    // views
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final ConstraintLayout rootLayout;

    public SignPhotoUploadResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, sViewsWithIds));
    }
    private SignPhotoUploadResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the observer slot count: two for photo and one for the header binding.
        super(bindingComponent, root, 3
            , (Button) bindings[10]
            , (TextView) bindings[8]
            , (SelectorBinding) bindings[4]
            , (View) bindings[7]
            , (ImageView) bindings[2]
            , (View) bindings[9]
            , (View) bindings[5]
            , (ConstraintLayout) bindings[6]
            , (Button) bindings[3]
            );
        // These two views are declared in this class rather than passed to the parent, so they are
        // assigned here before setRootTag and invalidateAll.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        // Registers the included headerBinding so its own pending bindings run with this one.
        setContainedBinding(this.header);
        this.photoView.setTag(null);
        this.retryButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Flag 0x10 is the one-off "first bind" bit: it forces the constant headerBinding title and the
     * watcher-free setup on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // Invalidating the header as well means its own fields are rewritten on the same pass that
        // sets its title.
        header.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work here also counts anything left unbound in the included headerBinding.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * localFieldId matches the index given to updateLiveDataRegistration: 0 drives the image, 1
     * drives the button, 2 is the headerBinding.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // While both slots observe the same photo LiveData, one new value sets both 0x1 and
            // 0x2, so the image and the button update together.
            case 0 :
                return onChangeBitmapB((LiveData<Bitmap>) object, fieldId);
            case 1 :
                return onChangeBitmapA((LiveData<Bitmap>) object, fieldId);
            case 2 :
                // A change reported by the header binding sets 0x4, which no mask in
                // executeBindings reads. It only causes a pass to run, and that pass calls
                // executeBindingsOn(header).
                return onChangeHeaderLayout((SelectorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBitmapB(LiveData<Bitmap> BitmapB, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBitmapA(LiveData<Bitmap> BitmapA, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderLayout(SelectorBinding HeaderLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner makes the header binding observe with the same lifecycle owner as
        // this one.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable SignPhotoUploadResultViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in both 0x19 and 0x1a, so a new model re-reads photo for both slots and
            // moves both registrations. A null model leaves the bitmap null, which passes null to
            // photoView and disables retryButton.
            mDirtyFlags |= 0x8L;
        }
        // Id 11 is the same id that setVariable routes here.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and zeroed under one lock, so a change arriving mid-pass sets a new
            // bit and schedules another pass.
            mDirtyFlags = 0;
        }
        android.graphics.Bitmap viewModelPhotoGetValue = null;
        android.graphics.Bitmap viewModelPhotoGetValue2 = null;
        androidx.lifecycle.LiveData<android.graphics.Bitmap> viewModelPhoto = null;
        androidx.lifecycle.LiveData<android.graphics.Bitmap> viewModelPhoto2 = null;
        jp.go.fentaro.passport.view.signphotouploadresult.SignPhotoUploadResultViewModel viewModel = mViewModel;
        // Stays false when the 0x1a block is skipped, but it is only written to the button when
        // that same mask matches.
        boolean uploadButtonEnable = false;

        // Example: a new photo sets 0x3, so 0x19 and 0x1a both match; the image is set, and
        // uploadButtonEnable is true if the value is non-null. After invalidateAll only 0x10 is
        // set, which is in both masks, so both reads run and the title is also written.
        if ((dirtyFlags & 0x1bL) != 0) {

                if ((dirtyFlags & 0x19L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.photo
                            viewModelPhoto = viewModel.getPhoto();
                        }
                        // Slot 0's observer follows whatever getPhoto returns now, null included,
                        // so later photo changes arrive as localFieldId 0.
                        updateLiveDataRegistration(0, viewModelPhoto);

                        if (viewModelPhoto != null) {
                            // read viewModel.photo.getValue()
                            viewModelPhotoGetValue2 = viewModelPhoto.getValue();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.photo
                            viewModelPhoto2 = viewModel.getPhoto();
                        }
                        updateLiveDataRegistration(1, viewModelPhoto2);

                        if (viewModelPhoto2 != null) {
                            // read viewModel.photo.getValue()
                            viewModelPhotoGetValue = viewModelPhoto2.getValue();
                        }


                        // read viewModel.photo.getValue() != null
                        uploadButtonEnable = (viewModelPhotoGetValue) != (null);
                }
        }
        // The title is constant, so it is written only on a full invalidate, not on photo or model
        // changes.
        if ((dirtyFlags & 0x10L) != 0) {

            this.header.setSelectedViewId(R.string.passport_sign_photo_upload_result_title);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.photoView.setImageBitmap(viewModelPhotoGetValue2);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.retryButton.setEnabled(uploadButtonEnable);
        }
        // Runs the headerBinding's bindings after its title is set in this pass, so the new title appears
        // in the same frame.
        ViewDataBinding.executeBindingsOn(header);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.photo
        flag 1 (0x2L): viewModel.photo
        flag 2 (0x4L): header
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 11 is accepted and cast to the view model type; any other id returns false.
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((SignPhotoUploadResultViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
