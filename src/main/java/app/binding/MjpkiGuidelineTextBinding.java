/*
 * Binds a ScrollView screen: mapBindings fills an 8-slot array with the root and seven id-mapped
 * views, the seven go to the GuidelineTextBinding constructor and the root in slot 0 stays in a
 * private field. No variables or observed fields exist, so invalidateAll only sets the full-rebind
 * bit and executeBindings only clears it.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class MjpkiGuidelineTextBinding extends GuidelineTextBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES;
  private static final android.util.SparseIntArray VIEWS_WITH_IDS;
  static {
    INCLUDES = null;
    VIEWS_WITH_IDS = new android.util.SparseIntArray();
    VIEWS_WITH_IDS.put(R.id.top_guide, 1);
    VIEWS_WITH_IDS.put(R.id.bottom_guide, 2);
    VIEWS_WITH_IDS.put(R.id.footer_text, 3);
    VIEWS_WITH_IDS.put(R.id.divider_view, 4);
    VIEWS_WITH_IDS.put(R.id.title_text, 5);
    VIEWS_WITH_IDS.put(R.id.guideline2_icon, 6);
    VIEWS_WITH_IDS.put(R.id.submit_button, 7);
  }
  // views
  private final android.widget.ScrollView scrollView;

  public MjpkiGuidelineTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent,
      root, 8, INCLUDES, VIEWS_WITH_IDS));
  }
  private MjpkiGuidelineTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observed local fields, so onFieldChange never has a case to dispatch.
    super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[6]
      , (androidx.constraintlayout.widget.Guideline) bindings[1]
      , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[5]
      , (android.widget.Button) bindings[7]
      , (androidx.constraintlayout.widget.Guideline) bindings[2]
      , (android.view.View) bindings[4]
      , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[3]
      );
    this.scrollView = (android.widget.ScrollView) bindings[0];
    this.scrollView.setTag(null);
    setRootTag(root);
    // Marks the layout dirty and schedules the first pass; hasPendingBindings returns true until
    // it runs.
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
        // Resetting to 0 is the whole pass: no view here takes a bound value.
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
    // Rejects every variable id.
    return false;
  }
}
