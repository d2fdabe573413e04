/*
 * Binds a static two-text layout with no variables or observed values. mapBindings fills three
 * slots, 1 and 2 from the ids in sViewsWithIds and 0 from its binding tag, and the superclass
 * receives all three as typed views. invalidateAll sets the single flag bit and executeBindings
 * clears it without touching the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class TextPairBinding extends TwoTextLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The two id slots are passed up in reverse order: slot 2 becomes the first TextView argument,
    // slot 1 the second.
    sViewsWithIds.put(R.id.home_information_info_text, 1);
    sViewsWithIds.put(R.id.home_information_title_text, 2);
  }

  public TextPairBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private TextPairBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observable fields. Index 0 is the root ConstraintLayout passed to the base class as
    // rootCl.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    // Clears the tag mapBindings used to find rootCl, then tags root so the binding can be
    // retrieved from it.
    this.rootCl.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // hasPendingBindings stays true from here until the scheduled pass clears the flag.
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
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound to the views; clearing the flags is the whole pass.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
    flag 0 (0x1L): null
    flag mapping end*/

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist, so any id is refused with false.
    return false;
  }
}
