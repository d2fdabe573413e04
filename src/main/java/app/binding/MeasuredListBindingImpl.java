/*
 * Wraps a FrameLayout screen holding one id-mapped list view: mapBindings fills a 2-slot array,
 * slot 1 goes to the MeasuredListBinding constructor and the root in slot 0 stays in a private
 * field. No variables or observed fields exist, so executeBindings only clears the full-rebind bit
 * set by invalidateAll.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class MeasuredListBindingImpl extends MeasuredListBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES;
  private static final android.util.SparseIntArray VIEWS_WITH_IDS;
  static {
    INCLUDES = null;
    VIEWS_WITH_IDS = new android.util.SparseIntArray();
    VIEWS_WITH_IDS.put(R.id.list_view, 1);
  }
  // views
  private final android.widget.FrameLayout rootLayout;

  public MeasuredListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 2 slots: the root and the list view.
    this(bindingComponent, root, mapBindings(bindingComponent,
      root, 2, INCLUDES, VIEWS_WITH_IDS));
  }
  private MeasuredListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (jp.go.fentaro.jpki.ui.component.MeasuredListView) bindings[1]
      );
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Queues the first pass with only bit 0x1 set, overwriting the all-ones field initializer.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // No view takes a bound value, so the pass only resets the flags.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): full rebind
    flag mapping end*/

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable ids are accepted.
    return false;
  }
}
