/*
 * Binds a CoordinatorLayout with a TextureView, a shadow view, an overlay, an icon and two texts,
 * plus an included layout bound through TwoTextLayoutBinding, to ClippedShadowPreviewBinding. The
 * constructor resolves 11 slots, makes the included binding a contained child and calls
 * invalidateAll, which also invalidates the child. No variables are bound here, and the only
 * observed field is the child. Each executeBindings pass therefore clears mDirtyFlags and then
 * runs the child's pending bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.mpa.presentation.view.custom.ClippedShadowView;

public class TopInformationBinding extends ClippedShadowPreviewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final CoordinatorLayout mboundView0;

  private final ConstraintLayout mboundView1;

  /**
   * All bits set until invalidateAll() runs: 0x1 is the included layout and 0x2 is the initial bind.
   */
  private long mDirtyFlags = -1L;

  static {
    // 11 is the slot count and must match the count passed to mapBindings in the constructor.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    // The include belongs to slot 1 and is placed into slot 3, which the constructor casts to
    // TwoTextLayoutBinding.
    sIncludes.setIncludes(1, new String[] { "fragment_top_information" }, new int[] { 3 }, new int[] { R.layout.fragment_top_information });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.background_view, 2);
    sViewsWithIds.put(R.id.root_layout_5, 4);
    sViewsWithIds.put(R.id.camera_texture, 5);
    sViewsWithIds.put(R.id.shadow_view, 6);
    sViewsWithIds.put(R.id.overlay_view_2, 7);
    sViewsWithIds.put(R.id.icon_image_4, 8);
    sViewsWithIds.put(R.id.title_text_10, 9);
    sViewsWithIds.put(R.id.subtitle_text_2, 10);
  }

  public TopInformationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private TopInformationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount is 1 because local field 0, the included binding, is the only id
    // onFieldChange accepts.
    super(bindingComponent, root, 1, (View)bindings[2], (ClippedShadowView)bindings[6], (ConstraintLayout)bindings[4], (TwoTextLayoutBinding)bindings[3], (TextView)bindings[9], (TextView)bindings[10], (ImageView)bindings[8], (TextureView)bindings[5], (View)bindings[7]);
    // Called before invalidateAll so that the child's invalidateAll rebinds through this binding.
    setContainedBinding(this.toolbarBinding);
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout)bindings[0];
    this.mboundView0 = coordinatorLayout;
    // Slots 0 and 1 are kept here rather than passed to the superclass, and their tags are cleared
    // once they are mapped.
    coordinatorLayout.setTag(null);
    ConstraintLayout constraintLayout = (ConstraintLayout)bindings[1];
    this.mboundView1 = constraintLayout;
    constraintLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  private boolean onIncludedLayoutChanged(TwoTextLayoutBinding toolbarBinding, int fieldId) {
    // Sets 0x1 only for a whole-object change (fieldId 0); returning true makes ViewDataBinding
    // schedule a rebind.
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
      // Only the initial-bind bit remains; the child's state is reset by its own invalidateAll
      // below.
      this.mDirtyFlags = 2L;
    } 
    this.toolbarBinding.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId != 0)
      return false; 
    return onIncludedLayoutChanged((TwoTextLayoutBinding)object, fieldId);
  }

  @Override
  protected void executeBindings() {
    // The flags are cleared without being read, since nothing here depends on which bit was set
    // and the child's work runs either way.
    synchronized (this) {
      this.mDirtyFlags = 0L;
    } 
    ViewDataBinding.executeBindingsOn(this.toolbarBinding);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    // A pending change in the included binding also counts as pending here, checked after the lock
    // is released.
    if (this.toolbarBinding.hasPendingBindings())
      return true; 
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }
}
