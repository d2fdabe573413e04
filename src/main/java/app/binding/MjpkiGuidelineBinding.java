/*
 * Binds a scrolling layout with two guidelines, two texts, a check box and two buttons to
 * ButtonPairBinding. mapBindings fills eight slots from the root, and the private constructor
 * passes seven of them to the superclass while keeping the ScrollView in slot 0 for itself.
 * Nothing is bound or observed, so setVariable and onFieldChange return false. mDirtyFlags is the
 * only state: invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.mpa.R;

public class MjpkiGuidelineBinding extends ButtonPairBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1;

  private final ScrollView scrollRoot;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.end_guideline_2, 1);
    sViewsWithIds.put(R.id.start_guideline_2, 2);
    sViewsWithIds.put(R.id.title_text_15, 3);
    sViewsWithIds.put(R.id.message_text_7, 4);
    sViewsWithIds.put(R.id.agree_check_box_2, 5);
    sViewsWithIds.put(R.id.next_button_3, 6);
    sViewsWithIds.put(R.id.cancel_button_4, 7);
  }

  public MjpkiGuidelineBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private MjpkiGuidelineBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindingViews) {
    // Both guidelines share a type, and slot 2 is passed before slot 1, so swapping these two
    // lines would still compile but would exchange the start and end guidelines.
    super(bindingComponent, root, 0
        , (Guideline) bindingViews[2]
        , (Guideline) bindingViews[1]
        , (MjpkiTextView) bindingViews[4]
        , (Button) bindingViews[7]
        , (Button) bindingViews[6]
        , (MjpkiTextView) bindingViews[3]
        , (CheckBox) bindingViews[5]
    );
    this.scrollRoot = (ScrollView) bindingViews[0];
    this.scrollRoot.setTag(null);
    setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Collapses the initial -1 to one bit; any non-zero value is enough for hasPendingBindings.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }
}
