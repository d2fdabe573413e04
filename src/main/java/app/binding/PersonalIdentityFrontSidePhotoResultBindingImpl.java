/*
 * Binds the front-side photo result screen. The model's bitmap LiveData feeds the photo view and
 * the next button's enabled state, and the included header binding gets a fixed title. setModel
 * and the observers set bits in mDirtyFlags and request a rebind. executeBindings takes those
 * bits, re-reads and re-observes the photo, updates both views, then runs the header's own pending
 * bindings. invalidateAll and setLifecycleOwner are passed on to the header, so the two bindings
 * refresh and observe together.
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

import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityFrontSidePhotoResultViewModel;

import jp.go.fentaro.mpa.R;

/**
 * Shows the captured front-side photo in the result screen and includes the photo result header
 * layout. The next button is enabled only while the view model's photo holds a bitmap.
 */
public class PersonalIdentityFrontSidePhotoResultBindingImpl extends PersonalIdentityFrontSidePhotoResultBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The included layout goes into slot 1, the result layout, and its binding is stored at
        // index 4. That is why bindings[4] is cast to SelectorBinding below.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The three arrays are parallel: layout name, target slot 4 and layout resource. An extra
        // include needs one entry in each array at the same position.
        sIncludes.setIncludes(1, new String[] {"passport_view_photo_result_header_layout"}, new int[] {4}, new int[] {R.layout.passport_view_photo_result_header_layout});

        // These views have ids but no bound expressions. Indexes 5 to 11 must match the array
        // positions cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.attentionText, 5);
        sViewsWithIds.put(R.id.attentionTextLayout, 6);
        sViewsWithIds.put(R.id.checkButton, 7);
        sViewsWithIds.put(R.id.flipButton, 8);
        sViewsWithIds.put(R.id.doubleCheckText, 9);
        sViewsWithIds.put(R.id.frontPhotoGuideLayout, 10);
        sViewsWithIds.put(R.id.personalIdentitySideBarLayout, 11);
    }
    // views
    @NonNull
    private final ConstraintLayout resultLayout;
    @NonNull
    private final ScrollView scrollView;

    public PersonalIdentityFrontSidePhotoResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover the root scroll view (0), the layouts and views bound by expression
        // (1 to 4), and the id-only views (5 to 11).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PersonalIdentityFrontSidePhotoResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 2 is the number of observed local fields: 0 is viewModel.photo and 1 is the
        // header binding, as dispatched in onFieldChange.
        super(bindingComponent, root, 2
                , (TextView) bindings[9]
                , (SelectorBinding) bindings[4]
                , (ImageView) bindings[2]
                , (ImageView) bindings[5]
                , (View) bindings[10]
                , (View) bindings[6]
                , (ConstraintLayout) bindings[7]
                , (Button) bindings[11]
                , (TextView) bindings[8]
                , (Button) bindings[3]
                );
        this.scrollView = (ScrollView) bindings[0];
        // The layout tags let mapBindings find views that have no id. They are cleared once the
        // views are held.
        this.scrollView.setTag(null);
        this.resultLayout = (ConstraintLayout) bindings[1];
        this.resultLayout.setTag(null);
        // The included header is handled here, before invalidateAll, so the header binding's own flags can be
        // reset together with this one's.
        setContainedBinding(this.headerBinding);
        // After setContainedBinding, a rebind that the header requests is routed to this binding,
        // which applies it through executeBindingsOn at the end of executeBindings.
        this.frontPhotoView.setTag(null);
        this.nextButton.setTag(null);
        setRootTag(root);
        // This call comes last because it also invalidates headerBinding, which the base
        // constructor has to assign first.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The header's pending work counts too, so this returns true while only the header has
        // unapplied changes, even with mDirtyFlags at 0.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only flag 3 (0x8). In q, this bit triggers a full rebind, including the header
            // title, which is applied nowhere else.
            mDirtyFlags = 8L;
        }
        // The header's pass is not run here. It is applied by executeBindingsOn at the end of this
        // binding's pass.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header binding is forwarded the same owner, so its LiveData observation follows the
        // same lifecycle.
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes an observer callback by local field id. Ids other than 0 and 1 return false, so
        // no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPhoto((androidx.lifecycle.LiveData<Bitmap>) object, fieldId);
            case 1 :
                return onChangeHeaderBinding((SelectorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPhoto(androidx.lifecycle.LiveData<Bitmap> ViewModelPhoto, int fieldId) {
        switch (fieldId) {
            // field id 0 stands for all properties
            case 0: {
                synchronized(this) {
                    // Field id 0 means the whole LiveData changed. Any other field id is ignored
                    // and returns false.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x2 is in none of the masks executeBindings tests. A header change therefore only brings
     * on a pass, which ends by running the header's own bindings.
     */
    private boolean onChangeHeaderBinding(SelectorBinding PinPadLayoutBinding, int fieldId) {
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

    @Override
    @SuppressWarnings("unchecked")
    public void setModel(@Nullable PersonalIdentityFrontSidePhotoResultViewModel model) {
        // The model is stored before the flag is set, so the q run that this call schedules reads
        // the new model.
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and cleared under the lock. A change that arrives during the rest of
            // q sets new bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        boolean viewModelPhotogetValueBoolean1 = false;
        // The model is read once into a local, so one pass uses one model even if setModel runs in
        // the middle of it.
        PersonalIdentityFrontSidePhotoResultViewModel viewModel = model;
        // viewModel.photo
        LiveData<Bitmap> viewModelPhoto = null;
        // viewModel.photo.getValue()
        android.graphics.Bitmap viewModelPhotogetValue = null;

        // 0xd is 0x1 (photo), 0x4 (viewModel) and 0x8 (full rebind). For example, setModel sets
        // 0x4, and 0x4 & 0xd is non-zero, so the photo is fetched again and re-observed.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                // getBitmap supplies the LiveData observed as local field 0.
                viewModelPhoto = viewModel.getBitmap();
            }
            // Called even when viewModelPhoto is null, so a dropped or replaced model stops the
            // old LiveData from being observed.
            updateLiveDataRegistration(0, viewModelPhoto);

            if (viewModelPhoto != null) {
                viewModelPhotogetValue = viewModelPhoto.getValue();
            }
            // The button state follows the value, not the LiveData. An observed LiveData that
            // still holds null gives false.
            if (viewModelPhotogetValue != null) {
                viewModelPhotogetValueBoolean1 = true;
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only on a full rebind, because the title is a constant resource.
            this.headerBinding.setSelectedViewId(R.string.photo_result_prefix_front_side);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.frontPhotoView.setImageBitmap(viewModelPhotogetValue);
            // A null bitmap clears the image and disables the button. The two views always change
            // together.
            this.nextButton.setEnabled(viewModelPhotogetValueBoolean1);
        }
        // Runs the header's pending bindings after this binding's own, so the title set above is
        // applied in the same pass.
        ViewDataBinding.executeBindingsOn(this.headerBinding);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.photo
        flag 1 (0x2L): headerBinding
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is handled. Setting the model by id through setVariable returns false and
        // changes nothing; only a direct setModel call sets it.
        return false;
    }
}
