/*
 * Binds a photo-result screen: an included header binding, image views and buttons are mapped from
 * a 12-slot array, and the view model's bitmap LiveData drives what the front image shows and
 * whether the retake button is enabled. setViewModel, LiveData changes and invalidateAll each set
 * a dirty bit and request a rebind; executeBindings then reads the bits, re-registers the bitmap
 * observer and writes the views. The included header is invalidated, checked for pending work,
 * given the lifecycle owner and executed together with this binding, so both redraw in the same
 * pass.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBackSidePhotoResultViewModel;

public class PersonalIdentityBackSidePhotoResultBinding
    extends PhotoResultBackSideBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES;
  private static final android.util.SparseIntArray VIEWS_WITH_IDS;
  static {
    // 12 slots; setIncludes(1, ...) places the header layout's binding in slot 4, inside the
    // ConstraintLayout at slot 1.
    INCLUDES = new ViewDataBinding.IncludedLayouts(12);
    INCLUDES.setIncludes(1,
            new String[]{"passport_view_photo_result_header_layout"},
            new int[]{4},
            new int[]{R.layout.passport_view_photo_result_header_layout});
    VIEWS_WITH_IDS = new android.util.SparseIntArray();
    VIEWS_WITH_IDS.put(R.id.front_image, 5);
    VIEWS_WITH_IDS.put(R.id.divider_2, 6);
    VIEWS_WITH_IDS.put(R.id.constraint_layout_2, 7);
    VIEWS_WITH_IDS.put(R.id.date_text, 8);
    VIEWS_WITH_IDS.put(R.id.description_text_2, 9);
    VIEWS_WITH_IDS.put(R.id.overlay, 10);
    VIEWS_WITH_IDS.put(R.id.back_button_3, 11);
  }
  // views
  private final android.widget.ScrollView scrollView;
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public PersonalIdentityBackSidePhotoResultBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent,
      root, 12, INCLUDES, VIEWS_WITH_IDS));
  }
  private PersonalIdentityBackSidePhotoResultBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 observed local fields: 0 for the bitmap LiveData and 1 for the header, matching the cases
    // in onFieldChange.
    super(bindingComponent, root, 2
      , (android.widget.TextView) bindings[9]
      , (SelectorBinding) bindings[4]
      , (android.widget.ImageView) bindings[2]
      , (android.widget.ImageView) bindings[5]
      , (android.view.View) bindings[10]
      , (android.view.View) bindings[6]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
      , (android.widget.Button) bindings[11]
      , (android.widget.TextView) bindings[8]
      , (android.widget.Button) bindings[3]
      );
    this.scrollView = (android.widget.ScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.rootLayout.setTag(null);
    // Links the header as a child binding, so a rebind it requests is forwarded to this binding.
    setContainedBinding(this.selector);
    this.frontImage.setTag(null);
    this.retakeButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Full rebind is bit 0x8; it also falls inside the 0xd mask in executeBindings, so a full
        // rebind rereads the bitmap as well as setting the header title.
        mDirtyFlags = 0x8L;
    }
    this.selector.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (selector.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setViewModel(PersonalIdentityBackSidePhotoResultViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // Bit 0x4 selects the bitmap branch in executeBindings, so the new model's bitmap LiveData
        // is read and observed on the next pass.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeBitmap((androidx.lifecycle.LiveData<android.graphics.Bitmap>) object, fieldId);
        case 1 :
            return onChangeHeader((SelectorBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeBitmap(androidx.lifecycle.LiveData<android.graphics.Bitmap> Bitmap, int fieldId) {
    // LiveData changes arrive with field id 0; returning true tells the base class a rebind is
    // needed.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeHeader(SelectorBinding Header, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      this.selector.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    androidx.lifecycle.LiveData<android.graphics.Bitmap> viewModelBitmap = null;
    boolean viewModelBitmapNotNull = false;
    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelBitmapGetValue = false;
    PersonalIdentityBackSidePhotoResultViewModel mViewModel = this.mViewModel;
    android.graphics.Bitmap viewModelBitmapGetValue = null;

    // 0xd is bits 0x1, 0x4 and 0x8: the bitmap changed, the model changed, or a full rebind. A
    // header-only change (0x2) skips this and only runs the header's bindings.
    if ((dirtyFlags & 0xdL) != 0) {

      if (mViewModel != null) {
        // read mViewModel.bitmap
        viewModelBitmap = mViewModel.getBitmap();
      }
      // Moves local field 0's observer to the current LiveData, replacing any earlier one; with a
      // null model this passes null and the old observation is dropped.
      updateLiveDataRegistration(0, viewModelBitmap);


      if (viewModelBitmap != null) {
        // read mViewModel.bitmap.getValue()
        viewModelBitmapGetValue = viewModelBitmap.getValue();
      }

      // A null model, a null LiveData or a null value all leave the bitmap null, so the image is
      // cleared and the retake button disabled; with a non-null bitmap the flag copied below
      // becomes true.
      viewModelBitmapNotNull = (viewModelBitmapGetValue) != (null);
      if (viewModelBitmapNotNull) {

        // read ViewModelBitmap.getValue()!=null ? true : false
        androidxDatabindingViewDataBindingSafeUnboxViewModelBitmapGetValue = viewModelBitmapNotNull;
      }
    }
    if ((dirtyFlags & 0x8L) != 0) {
      // Passes a string resource id to the header, only on a full rebind.
      this.selector.setSelectedViewId(R.string.personal_identity_photo_result_title);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      this.frontImage.setImageBitmap(viewModelBitmapGetValue);
      this.retakeButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelBitmapGetValue);
    }
    // Runs after the setter above so the header picks up the title in this same pass.
    executeBindingsOn(selector);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): mViewModel.bitmap
      flag 1 (0x2L): header
      flag 2 (0x4L): mViewModel
      flag 3 (0x8L): full rebind
    flag mapping end*/

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch(variableId) {
      case 11 :
        setViewModel((PersonalIdentityBackSidePhotoResultViewModel) variable);
        break;
      default:
        variableSet = false;
        break;
    }
    return variableSet;
  }
}
