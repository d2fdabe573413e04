/*
 * Binds a layout with a camera PreviewView and an included header to a
 * PersonalIdentityFrontSidePhotoShootViewModel. The constructor resolves 18 slots, makes the
 * header a contained binding and calls invalidateAll, which sets the initial-bind bit and also
 * invalidates the header. executeBindings reads the view model's photoTaken LiveData, observes it
 * as local field 0, and swaps visibility between slots 1 and 2 and the footer. On the initial bind
 * it also pushes fixed values into the header.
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
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityFrontSidePhotoShootViewModel;

public class PersonalIdentityFrontSideBinding extends PersonalIdentityPhotoShootBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final ConstraintLayout mboundView0;

  private final ImageView mboundView1;

  private final ScrollView mboundView2;

  // 0x1: photo taken data, 0x2: header layout, 0x4: view model, 0x8: initial bind
  private long mDirtyFlags = -1L;

  static {
    // 18 is the number of binding slots and must match the count passed to mapBindings() in the constructor.
    sIncludes = new ViewDataBinding.IncludedLayouts(18);
    // The included header layout is placed into slot 4, which the constructor casts to
    // PinPadLayoutBinding.
    sIncludes.setIncludes(0, new String[] { "passport_view_header_layout" }, new int[] { 4 }, new int[] { R.layout.passport_view_header_layout });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.preview_view, 5);
    sViewsWithIds.put(R.id.camera_layout, 6);
    sViewsWithIds.put(R.id.corner_image, 7);
    sViewsWithIds.put(R.id.title_text_7, 8);
    sViewsWithIds.put(R.id.card_image_view, 9);
    sViewsWithIds.put(R.id.hint_text, 10);
    sViewsWithIds.put(R.id.overlay_container, 11);
    sViewsWithIds.put(R.id.countdown_text, 12);
    sViewsWithIds.put(R.id.flash_image, 13);
    sViewsWithIds.put(R.id.bottom_bar, 14);
    sViewsWithIds.put(R.id.guide_text, 15);
    sViewsWithIds.put(R.id.left_panel, 16);
    sViewsWithIds.put(R.id.close_button, 17);
  }

  public PersonalIdentityFrontSideBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private PersonalIdentityFrontSideBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount is 2: field 0 is the photoTaken LiveData registered in executeBindings, and
    // field 1 routes to onHeaderLayoutChanged.
    super(bindingComponent, root, 2, (RelativeLayout)bindings[11], (TextView)bindings[12], (ImageButton)bindings[17], (LinearLayout)bindings[14], (ImageView)bindings[9], (ImageView)bindings[13], (ImageView)bindings[7], (LinearLayout)bindings[16], (ConstraintLayout)bindings[6], (PinPadLayoutBinding)bindings[4], (ConstraintLayout)bindings[3], (TextView)bindings[8], (TextView)bindings[15], (TextView)bindings[10], (PreviewView)bindings[5]);
    ConstraintLayout constraintLayout = (ConstraintLayout)bindings[0];
    this.mboundView0 = constraintLayout;
    constraintLayout.setTag(null);
    ImageView imageView = (ImageView)bindings[1];
    this.mboundView1 = imageView;
    imageView.setTag(null);
    ScrollView scrollView = (ScrollView)bindings[2];
    this.mboundView2 = scrollView;
    scrollView.setTag(null);
    // Runs before invalidateAll below, so the header's own invalidateAll rebinds through this
    // binding rather than by itself.
    setContainedBinding(this.headerBinding);
    this.footerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Only fieldId 0, the whole-object notification, sets bit 0x2; any other id returns false and
   * schedules no rebind.
   */
  private boolean onHeaderLayoutChanged(PinPadLayoutBinding headerBinding, int fieldId) {
    if (fieldId != 0)
      return false; 
    synchronized (this) {
      this.mDirtyFlags |= 0x2L;
      return true;
    } 
  }

  private boolean onPhotoTakenChanged(LiveData<Boolean> photoTaken, int fieldId) {
    if (fieldId != 0)
      return false; 
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
      return true;
    } 
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, leaving only bit 0x8. That bit is inside the 0xd mask, so the
      // next pass still recomputes visibility and also fills the header.
      this.mDirtyFlags = 8L;
    } 
    this.headerBinding.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Dispatches by the local field id each observable was registered under; ids other than 0 and
    // 1 are ignored.
    if (localFieldId != 0) {
      if (localFieldId != 1)
        return false; 
      return onHeaderLayoutChanged((PinPadLayoutBinding)object, fieldId);
    } 
    return onPhotoTakenChanged((LiveData<Boolean>)object, fieldId);
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // LiveData in the header is observed only while it has a lifecycle owner, so the owner is
    // forwarded too.
    this.headerBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void setViewModel(PersonalIdentityFrontSidePhotoShootViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      this.mDirtyFlags |= 0x4L;
    } 
    // 11 is the id that setVariable maps to setViewModel.
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The flags are copied and cleared under the lock, so a bit set while this pass runs
      // survives for the next pass.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    PersonalIdentityFrontSidePhotoShootViewModel viewModel = this.viewModel;
    // 0xd is bits 0x1, 0x4 and 0x8: a photoTaken change, a new view model or the initial bind. A
    // header-only change (0x2) skips the visibility work.
    long photoTakenDirtyFlags = dirtyFlags & 0xdL;
    int imageVisibility;
    int footerVisibility;
    if (photoTakenDirtyFlags != 0L) {
      LiveData<Boolean> photoTaken;
      if (viewModel != null) {
        photoTaken = viewModel.getPhotoTaken();
      } else {
        photoTaken = null;
      } 
      // Re-registering on each pass moves the observer to the current view model's LiveData; null
      // drops the old observer.
      updateLiveDataRegistration(0, photoTaken);
      // safeUnbox turns a null LiveData or null value into false, so with no view model slots 1
      // and 2 become INVISIBLE and the footer VISIBLE.
      boolean isPhotoTaken = ViewDataBinding.safeUnbox(photoTaken != null ? photoTaken.getValue() : null);
      if (photoTakenDirtyFlags != 0L) {
        if (isPhotoTaken) {
          dirtyFlags = dirtyFlags | 0x20L | 0x80L;
        } else {
          dirtyFlags = dirtyFlags | 0x10L | 0x40L;
        } 
      } 
      imageVisibility = isPhotoTaken ? View.VISIBLE : View.INVISIBLE;
      footerVisibility = isPhotoTaken ? View.INVISIBLE : View.VISIBLE;
    } else {
      footerVisibility = 0;
      imageVisibility = 0;
    } 
    if ((0xdL & dirtyFlags) != 0L) {
      this.mboundView1.setVisibility(imageVisibility);
      this.mboundView2.setVisibility(imageVisibility);
      this.footerLayout.setVisibility(footerVisibility);
    } 
    // Header values are set only on the initial-bind bit, so later photoTaken or view-model
    // changes leave them as they are.
    if ((dirtyFlags & 8L) != 0L) {
      this.headerBinding.setDigit1(0);
      this.headerBinding.setDigit2(4);
      this.headerBinding.setDigit3(4);
      this.headerBinding.setDigit4(getRoot().getContext().getColor(R.color.passport_header_text));
      this.headerBinding.setDigit5(R.string.personal_identity_photo_shoot_title);
      this.headerBinding.setDigit6(4);
      this.headerBinding.setDigit7(4);
      this.headerBinding.setDigit8(4);
    } 
    // Runs on every pass, so the values just set and any pending header changes reach its views
    // now.
    ViewDataBinding.executeBindingsOn(this.headerBinding);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    // Checked outside the lock; the header's pending work counts as pending here.
    if (this.headerBinding.hasPendingBindings())
      return true; 
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch(variableId) {
      case 11 :
        setViewModel((PersonalIdentityFrontSidePhotoShootViewModel) variable);
        break;
      default:
        variableSet = false;
        break;
    }
    return variableSet;
  }
}
