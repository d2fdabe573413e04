/*
 * Collects fourteen id-mapped views plus the root of a scrollable form screen and passes all
 * fifteen to the ScrollableInfoBinding constructor. mapBindings fills the 15-slot array, and the
 * private constructor casts each slot in the superclass's parameter order. Variable id 11 routes
 * to setViewModel, which only stores the model; the binding pass touches no views and clears
 * whichever dirty bits are set.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.BiometricsAvailabilityViewModel;
import jp.go.fentaro.mpa.R;

public class MjpkiDetailBinding extends ScrollableInfoBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES;
  private static final android.util.SparseIntArray VIEWS_WITH_IDS;
  static {
    INCLUDES = null;
    VIEWS_WITH_IDS = new android.util.SparseIntArray();
    VIEWS_WITH_IDS.put(R.id.scroll_view_7, 1);
    VIEWS_WITH_IDS.put(R.id.footer_layout_8, 2);
    VIEWS_WITH_IDS.put(R.id.top_guide, 3);
    VIEWS_WITH_IDS.put(R.id.bottom_guide, 4);
    VIEWS_WITH_IDS.put(R.id.footer_text, 5);
    VIEWS_WITH_IDS.put(R.id.divider_view, 6);
    VIEWS_WITH_IDS.put(R.id.caption_text, 7);
    VIEWS_WITH_IDS.put(R.id.security_icon, 8);
    VIEWS_WITH_IDS.put(R.id.form_layout, 9);
    VIEWS_WITH_IDS.put(R.id.info_icon_text, 10);
    VIEWS_WITH_IDS.put(R.id.after_info_icon_text, 11);
    VIEWS_WITH_IDS.put(R.id.label_three, 12);
    VIEWS_WITH_IDS.put(R.id.bullet_text, 13);
    VIEWS_WITH_IDS.put(R.id.submit_button, 14);
  }

  public MjpkiDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 15 slots: the root in slot 0 plus the fourteen id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent,
      root, 15, INCLUDES, VIEWS_WITH_IDS));
  }
  private MjpkiDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observed local fields, so onFieldChange has nothing to dispatch.
    super(bindingComponent, root, 0
      , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[12]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
      , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterBullet) bindings[13]
      , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon) bindings[10]
      , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon) bindings[11]
      , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[7]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
      , (androidx.core.widget.NestedScrollView) bindings[1]
      , (androidx.constraintlayout.widget.Guideline) bindings[3]
      , (android.widget.Button) bindings[14]
      , (androidx.constraintlayout.widget.Guideline) bindings[4]
      , (android.view.View) bindings[6]
      , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[5]
      , (android.widget.ImageView) bindings[8]
      );
    this.footerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Full rebind is flag 1 (0x2L) in this layout's mapping, not 0x1 as in the variable-free
        // layouts.
        mDirtyFlags = 0x2L;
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
  public void setViewModel(BiometricsAvailabilityViewModel ViewModel) {
    // Stores the model only; no dirty bit is set and no rebind is requested.
    this.mViewModel = ViewModel;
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
      flag 1 (0x2L): full rebind
    flag mapping end*/

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Id 11 is the only id handled; a value of another type throws ClassCastException at the cast,
    // and any other id returns false.
    switch(variableId) {
      case 11 :
        setViewModel((BiometricsAvailabilityViewModel) variable);
        break;
      default:
        variableSet = false;
        break;
    }
    return variableSet;
  }
}
