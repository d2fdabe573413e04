/*
 * Binds a photo result screen to its view model. The photo bitmap is shown in resultImageView and
 * decides whether negativeButton is enabled, and an included header layout shows a fixed title.
 * Three observed slots feed mDirtyFlags: 0 and 2 each take the LiveData from getPhotoBitmap(), one
 * driving the image and one the button, and 1 is the header. Setting the model sets 0x8 and
 * invalidateAll sets 0x10; each reloads both bitmap slots. The header is a child binding, so
 * invalidation, pending checks, the lifecycle owner and every binding pass are forwarded to it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class SignPhotoResultBinding extends SignPhotoResultFragmentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Eleven slots for mapBindings; setIncludes says the view at slot 1 contains the header
    // layout, whose binding is placed in slot 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(1, new String[] {"passport_view_photo_result_header_layout"}, new int[] {4}, new int[] {R.layout.passport_view_photo_result_header_layout});
    // Slots 5 to 10 come from these ids; slots 0 to 3 are found by binding tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottom_spacer, 5);
    sViewsWithIds.put(R.id.content_layout_7, 6);
    sViewsWithIds.put(R.id.top_spacer, 7);
    sViewsWithIds.put(R.id.mtv_message, 8);
    sViewsWithIds.put(R.id.middle_spacer, 9);
    sViewsWithIds.put(R.id.positive_button, 10);
  }
  // views
  @NonNull
  private final android.widget.ScrollView rootScroll;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout contentLayout3;

  public SignPhotoResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private SignPhotoResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 3 observed slots: 0 for the image's bitmap LiveData, 1 for the header, 2 for the button's
    // bitmap LiveData.
    super(bindingComponent, root, 3
        , (android.widget.TextView) bindings[8]
        , (app.binding.SelectorBinding) bindings[4]
        , (android.view.View) bindings[7]
        , (android.widget.ImageView) bindings[2]
        , (android.view.View) bindings[9]
        , (android.view.View) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (android.widget.Button) bindings[10]
        , (android.widget.Button) bindings[3]
        );
    // The views at slots 0 and 1 are held here privately rather than passed up; each view found by
    // tag has its tag cleared.
    this.rootScroll = (android.widget.ScrollView) bindings[0];
    this.rootScroll.setTag(null);
    this.contentLayout3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.contentLayout3.setTag(null);
    // Registers the header as a contained binding, so rebind requests from it are routed through
    // this binding.
    setContainedBinding(this.header);
    this.resultImageView.setTag(null);
    this.negativeButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is in both bitmap masks (0x19, 0x1c) and in the header title test, so the next pass
        // rewrites everything; the header is invalidated too, since its flags are its own.
        mDirtyFlags = 0x10L;
    }
    header.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // The header's pending work counts here because executeBindings runs it at the end of each
    // pass.
    if (header.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // The header gets the same lifecycle owner, so any LiveData it observes follows this screen's
    // lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    header.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Case ids are the three slots counted in the constructor; any other id returns false.
    switch (localFieldId) {
      case 0 :
        return onPhotoChanged((androidx.lifecycle.LiveData<android.graphics.Bitmap>) object, fieldId);
      case 1 :
        return onHeaderChanged((app.binding.SelectorBinding) object, fieldId);
      case 2 :
        return onPreviewChanged((androidx.lifecycle.LiveData<android.graphics.Bitmap>) object, fieldId);
    }
    return false;
  }
  private boolean onPhotoChanged(androidx.lifecycle.LiveData<android.graphics.Bitmap> ViewModelPhotoBitmapObj, int fieldId) {
    // Only fieldId 0 sets a bit; the header and preview handlers follow the same rule with 0x2 and
    // 0x4.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else {
        return false;
    }
  }
  private boolean onHeaderChanged(app.binding.SelectorBinding HeaderObj, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else {
        return false;
    }
  }
  private boolean onPreviewChanged(androidx.lifecycle.LiveData<android.graphics.Bitmap> ViewModelPreviewBitmapObj, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else {
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copy and clear under the lock, so a bit set mid-pass schedules another pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    jp.go.fentaro.passport.view.signphotoresult.SignPhotoResultViewModel viewModel = SignPhotoResultBinding.this.viewModel;
    android.graphics.Bitmap viewModelPhotoBitmap = null;
    android.graphics.Bitmap viewModelPreviewBitmap = null;
    androidx.lifecycle.LiveData<android.graphics.Bitmap> ViewModelPhotoBitmapObj = null;
    android.graphics.Bitmap viewModelPreviewBitmapGetValue = null;
    androidx.lifecycle.LiveData<android.graphics.Bitmap> viewModelPreviewBitmapObj = null;
    android.graphics.Bitmap viewModelPhotoBitmapGetValue = null;
    boolean viewModelPreviewBitmapNotNull = false;

    // 0x1d is bits 0x1, 0x4, 0x8 and 0x10; no branch here tests 0x2, and the header's own changes
    // reach the screen through executeBindingsOn at the end.
    if ((dirtyFlags & 0x1dL) != 0) {


        // Example: a change seen through slot 0 sets 0x1; 0x1 & 0x19 is non-zero while 0x1 & 0x1c
        // is 0, so only the image is refreshed, and a change seen through slot 2 sets 0x4 and
        // refreshes only the button.
        if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.photoBitmap
                    ViewModelPhotoBitmapObj = viewModel.getPhotoBitmap();
                }
            // Points slot 0 at the model's current photo LiveData, or drops it when the model is
            // null; a null model or value leaves the bitmap null.
            updateLiveDataRegistration(0, ViewModelPhotoBitmapObj);


            if (ViewModelPhotoBitmapObj != null) {
                // read viewModel.photoBitmap.getValue()
                viewModelPhotoBitmapGetValue = ViewModelPhotoBitmapObj.getValue();
            }


                // read viewModel.photoBitmap.getValue()
                viewModelPhotoBitmap = viewModelPhotoBitmapGetValue;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.photoBitmap
                    viewModelPreviewBitmapObj = viewModel.getPhotoBitmap();
                }
            // Slot 2 registers whatever LiveData a second getPhotoBitmap() call returns.
            updateLiveDataRegistration(2, viewModelPreviewBitmapObj);


            if (viewModelPreviewBitmapObj != null) {
                // read viewModel.photoBitmap.getValue()
                viewModelPreviewBitmapGetValue = viewModelPreviewBitmapObj.getValue();
            }


                // read viewModel.photoBitmap.getValue()
                viewModelPreviewBitmap = viewModelPreviewBitmapGetValue;


                // read (viewModel.photoBitmap.getValue()) != (null)
                viewModelPreviewBitmapNotNull = (viewModelPreviewBitmap) != (null);
        }
    }
    if ((dirtyFlags & 0x10L) != 0) {

        // Runs only on a full invalidation, since the title is a fixed string resource.
        this.header.setSelectedViewId(R.string.passport_sign_photo_result_title);
    }
    if ((dirtyFlags & 0x19L) != 0) {

        // A null bitmap clears the image.
        this.resultImageView.setImageBitmap(viewModelPhotoBitmap);
    }
    if ((dirtyFlags & 0x1cL) != 0) {

        // Enabled only while the bitmap is non-null, so with no model or no photo the button is
        // disabled.
        this.negativeButton.setEnabled(viewModelPreviewBitmapNotNull);
    }
    // Runs the header's pending bindings after this binding's on every pass.
    executeBindingsOn(header);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.photoBitmap
      flag 1 (0x2L): header
      flag 2 (0x4L): viewModel.photoBitmap
      flag 3 (0x8L): viewModel
      flag 4 (0x10L): null
    flag mapping end*/
  @Override
  public void setViewModel(@Nullable jp.go.fentaro.passport.view.signphotoresult.SignPhotoResultViewModel ViewModel) {
      this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in both bitmap masks, so both slots are re-registered against the new
            // model; notifyPropertyChanged uses id 11, matching setVariable.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch(variableId) {
      // Only id 11 is accepted; any other id returns false.
      case 11 :
        setViewModel((jp.go.fentaro.passport.view.signphotoresult.SignPhotoResultViewModel) variable);
        break;
      default:
        variableSet = false;
        break;
    }
    return variableSet;
  }
}
