package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

/**
 * Wraps the shared pinPad include. It forwards titleText into it and applies fixed styling on a
 * full rebind.
 */
public class PassportHeaderBinding extends SelectorBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES;
  private static final android.util.SparseIntArray VIEWS_WITH_IDS;
  static {
    // There are 3 slots: the root at 0, the pinPad include at 1 and one id-mapped view at 2.
    INCLUDES = new ViewDataBinding.IncludedLayouts(3);
    INCLUDES.setIncludes(0,
            new String[]{"passport_view_header_layout"},
            new int[]{1},
            new int[]{R.layout.passport_view_header_layout});
    VIEWS_WITH_IDS = new android.util.SparseIntArray();
    VIEWS_WITH_IDS.put(R.id.divider_4, 2);
  }
  // views
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public PassportHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent,
      root, 3, INCLUDES, VIEWS_WITH_IDS));
  }
  private PassportHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The constant 1 is the number of observed local fields, which is the included pinPad binding.
    super(bindingComponent, root, 1
      , (PinPadLayoutBinding) bindings[1]
      , (android.view.View) bindings[2]
      );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setContainedBinding(this.pinPad);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the full-rebind bit (0x4). The 0x6 mask includes it, so the title is pushed
        // again too.
        mDirtyFlags = 0x4L;
    }
    // The included pinPad is invalidated as well, so its own views are redrawn with it.
    this.pinPad.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (pinPad.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setSelectedViewId(int TitleText) {
    // Bit 0x2 makes the next pass push the new title into the pinPad without reapplying the fixed
    // styling.
    this.mSelectedViewId = TitleText;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeHeader((PinPadLayoutBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeHeader(PinPadLayoutBinding Header, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      this.pinPad.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Read outside the lock. A concurrent setTitleText also sets its bit, so a later pass will
    // pick up the newer value.
    int titleText = mSelectedViewId;
    if ((dirtyFlags & 0x6L) != 0) {

        this.pinPad.setDigit5(titleText);
    }
    // The fixed visibility and colour apply only on a full rebind, because nothing else changes
    // them.
    if ((dirtyFlags & 0x4L) != 0) {

            this.pinPad.setDigit1(android.view.View.INVISIBLE);
            this.pinPad.setDigit2(android.view.View.INVISIBLE);
            this.pinPad.setDigit3(android.view.View.VISIBLE);
            this.pinPad.setDigit4(getRoot().getContext().getColor(R.color.passport_header_text_photo));
            this.pinPad.setDigit6(android.view.View.INVISIBLE);
            this.pinPad.setDigit7(android.view.View.INVISIBLE);
            this.pinPad.setDigit8(android.view.View.INVISIBLE);
    }
    // Runs after the pinPad setters so their changes are applied in this same pass.
    executeBindingsOn(pinPad);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): pinPad
      flag 1 (0x2L): titleText
      flag 2 (0x4L): full rebind
    flag mapping end*/

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch(variableId) {
        case 5 :
            setSelectedViewId((int) variable);
            break;
        default:
            variableSet = false;
            break;
    }
    return variableSet;
  }
}
