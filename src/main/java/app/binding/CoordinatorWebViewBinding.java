package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Layout binding with no binding expressions. It only exposes views by slot and holds no observed
 * fields.
 */
public class CoordinatorWebViewBinding extends WebContentBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES;
  private static final android.util.SparseIntArray VIEWS_WITH_IDS;
  static {
    // No included layouts, so mapBindings only resolves the id map.
    INCLUDES = null;
    VIEWS_WITH_IDS = new android.util.SparseIntArray();
    VIEWS_WITH_IDS.put(2131297308, 1);
    VIEWS_WITH_IDS.put(2131296683, 2);
    VIEWS_WITH_IDS.put(2131296911, 3);
    VIEWS_WITH_IDS.put(2131297515, 4);
    VIEWS_WITH_IDS.put(2131297154, 5);
    VIEWS_WITH_IDS.put(2131297514, 6);
    VIEWS_WITH_IDS.put(2131297489, 7);
    VIEWS_WITH_IDS.put(2131297151, 8);
    VIEWS_WITH_IDS.put(2131296566, 9);
    VIEWS_WITH_IDS.put(2131297150, 10);
    VIEWS_WITH_IDS.put(2131296677, 11);
    VIEWS_WITH_IDS.put(2131296928, 12);
    VIEWS_WITH_IDS.put(2131296676, 13);
    VIEWS_WITH_IDS.put(2131297630, 14);
    VIEWS_WITH_IDS.put(2131296929, 15);
    VIEWS_WITH_IDS.put(2131297629, 16);
  }
  // views
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

  public CoordinatorWebViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // There are 17 slots: the root at 0 and the 16 id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent,
      root, 17, INCLUDES, VIEWS_WITH_IDS));
  }
  private CoordinatorWebViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observed fields, because nothing in this layout is bound to data.
    super(bindingComponent, root, 0
      , (android.widget.Button) bindings[9]
      , (android.widget.TextView) bindings[13]
      , (android.widget.LinearLayout) bindings[11]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
      , (android.webkit.WebView) bindings[3]
      , (android.widget.ImageView) bindings[12]
      , (android.widget.ImageView) bindings[15]
      , (com.google.android.material.button.MaterialButton) bindings[10]
      , (com.google.android.material.textfield.TextInputEditText) bindings[8]
      , (android.widget.TextView) bindings[5]
      , (android.view.View) bindings[1]
      , (com.google.android.material.textfield.TextInputLayout) bindings[7]
      , (jp.go.fentaro.mpa.presentation.view.custom.ExtendTextView) bindings[6]
      , (jp.go.fentaro.mpa.presentation.view.custom.ExtendTextView) bindings[4]
      , (android.widget.TextView) bindings[16]
      , (android.widget.LinearLayout) bindings[14]
      );
    this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The only flag is full rebind. It is set to keep the binding lifecycle consistent even
        // though there is nothing to bind.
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
    // No fields are observed, so every change report is ignored.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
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
    return false;
  }
}
