/*
 * Connects a layout's views to ExtendTextLayoutBinding: the public constructor has mapBindings
 * fill eight view slots from the root, and the private one casts each slot to its view type and
 * passes them to the superclass. The binding holds no variables and observes nothing, so
 * mDirtyFlags is its only state. The constructor's invalidateAll sets it, executeBindings clears
 * it without touching any view, and hasPendingBindings reports whether it is still set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.mpa.presentation.view.custom.CustomConstraintLayout;
import jp.go.fentaro.mpa.presentation.view.custom.ExtendTextView;

public class CustomLayoutBinding extends ExtendTextLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  /**
   * Starts with every bit set, so hasPendingBindings is already true before the constructor
   * reaches invalidateAll.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Maps each view id to the array slot mapBindings fills; slot 0 has no id here, and the
    // constructor casts it to ConstraintLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.activity_toolbar_container, 1);
    sViewsWithIds.put(R.id.button_row, 2);
    sViewsWithIds.put(R.id.activity_toolbar_text_top_message, 3);
    sViewsWithIds.put(R.id.activity_toolbar_text_bienigh_message, 4);
    sViewsWithIds.put(R.id.activity_toolbar_text_bottom_message, 5);
    sViewsWithIds.put(R.id.activity_toolbar_image_business_type, 6);
    sViewsWithIds.put(R.id.spacer_2, 7);
  }

  public CustomLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private CustomLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass's parameter order, not slot order, so slot 1 comes before
    // slot 0.
    super(bindingComponent, root, 0, (CustomConstraintLayout)bindings[1], (ConstraintLayout)bindings[0], (ImageView)bindings[6], (LinearLayout)bindings[2], (Space)bindings[7], (ExtendTextView)bindings[3], (ExtendTextView)bindings[5], (TextView)bindings[4]);
    this.containerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 1L;
    } 
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    } 
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }
}
