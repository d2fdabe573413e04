/*
 * Looks up a ConstraintLayout screen's root and nine id-mapped views once and passes them to the
 * ScrollGuidelineBinding constructor. mapBindings fills a 10-slot array from the root, with the
 * root itself in slot 0, and the private constructor casts each slot into the order the superclass
 * expects. With no variables or observed fields, the binding cycle only moves the full-rebind bit
 * from set to cleared.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class ImageTextBinding extends ScrollGuidelineBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES;
  private static final android.util.SparseIntArray VIEWS_WITH_IDS;
  static {
    INCLUDES = null;
    VIEWS_WITH_IDS = new android.util.SparseIntArray();
    VIEWS_WITH_IDS.put(R.id.scroll_view, 1);
    VIEWS_WITH_IDS.put(R.id.bottom_layout, 2);
    VIEWS_WITH_IDS.put(R.id.top_guide, 3);
    VIEWS_WITH_IDS.put(R.id.bottom_guide, 4);
    VIEWS_WITH_IDS.put(R.id.footer_text, 5);
    VIEWS_WITH_IDS.put(R.id.divider_view, 6);
    VIEWS_WITH_IDS.put(R.id.title_text, 7);
    VIEWS_WITH_IDS.put(R.id.logo_image, 8);
    VIEWS_WITH_IDS.put(R.id.guideline2_button, 9);
  }

  public ImageTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 10 slots: the root in slot 0 plus the nine id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent,
      root, 10, INCLUDES, VIEWS_WITH_IDS));
  }
  private ImageTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0, the root, goes to the superclass along with the other views instead of being kept in
    // a field of this class.
    super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[8]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
      , (androidx.core.widget.NestedScrollView) bindings[1]
      , (androidx.constraintlayout.widget.Guideline) bindings[3]
      , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[7]
      , (android.widget.Button) bindings[9]
      , (androidx.constraintlayout.widget.Guideline) bindings[4]
      , (android.view.View) bindings[6]
      , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[5]
      );
    this.constraintLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the full-rebind bit; requestRebind then schedules executeBindings.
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
        // No view takes a bound value, so a pass only resets the flags.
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
    // Accepts no variables; every id returns false.
    return false;
  }
}
