/*
 * Locates the sixteen id-mapped views of a CoordinatorLayout screen once and hands them to the
 * WebContentBinding constructor, so callers reach them as fields without repeated lookups. The
 * public constructor runs mapBindings over the root to fill a 17-slot array, and the private
 * constructor casts each slot to the view type the superclass expects. No layout variable or
 * observed field exists here, so the dirty-flag cycle only carries the full-rebind bit, which
 * executeBindings clears without touching any view.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class CoordinatorWebViewBinding extends WebContentBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES;
  private static final android.util.SparseIntArray VIEWS_WITH_IDS;
  static {
    INCLUDES = null;
    VIEWS_WITH_IDS = new android.util.SparseIntArray();
    // Each value is the array slot mapBindings fills with the view carrying that id; slot 0 is
    // left for the root, which the private constructor reads as the CoordinatorLayout.
    VIEWS_WITH_IDS.put(R.id.separator_line, 1);
    VIEWS_WITH_IDS.put(R.id.constraint_layout_3, 2);
    VIEWS_WITH_IDS.put(R.id.web_view, 3);
    VIEWS_WITH_IDS.put(R.id.detail_explanation_text, 4);
    VIEWS_WITH_IDS.put(R.id.password_label, 5);
    VIEWS_WITH_IDS.put(R.id.explanation_text, 6);
    VIEWS_WITH_IDS.put(R.id.submit_password_layout, 7);
    VIEWS_WITH_IDS.put(R.id.code_input, 8);
    VIEWS_WITH_IDS.put(R.id.back_button_4, 9);
    VIEWS_WITH_IDS.put(R.id.submit_main_button, 10);
    VIEWS_WITH_IDS.put(R.id.button_layout, 11);
    VIEWS_WITH_IDS.put(R.id.delete_button, 12);
    VIEWS_WITH_IDS.put(R.id.title_text_12, 13);
    VIEWS_WITH_IDS.put(R.id.info_layout, 14);
    VIEWS_WITH_IDS.put(R.id.icon_image_5, 15);
    VIEWS_WITH_IDS.put(R.id.status_text_4, 16);
  }
  // views
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

  public CoordinatorWebViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 17 is the slot count: the root plus the sixteen id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent,
      root, 17, INCLUDES, VIEWS_WITH_IDS));
  }
  private CoordinatorWebViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 passed here is the number of observed local fields, which is why onFieldChange below
    // has no cases.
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
        // Replaces the all-ones start value of mDirtyFlags, so after construction only bit 0x1
        // (full rebind) is pending until executeBindings runs.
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
        // Nothing is bound to these views, so a pass only resets the flags, after which
        // hasPendingBindings reports false.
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
    // No layout variables exist, so every id is rejected.
    return false;
  }
}
