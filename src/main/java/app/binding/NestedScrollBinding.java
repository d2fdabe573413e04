/*
 * Binds a ConstraintLayout holding a NestedScrollView, a bottom layout, two guidelines, a logo,
 * title and footer texts, a divider and a button to ScrollableContentBinding. mapBindings resolves
 * ten slots, nine of them by view id. The private constructor casts them in the superclass's
 * argument order. No variable or observable is bound, so the only state is mDirtyFlags:
 * invalidateAll sets it to 1, executeBindings resets it to 0 and hasPendingBindings tests it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.mpa.R;

public class NestedScrollBinding extends ScrollableContentBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  /**
   * Starting at -1 keeps hasPendingBindings true until the first executeBindings, even before
   * invalidateAll narrows it to 1.
   */
  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scroll_view_9, 1);
    sViewsWithIds.put(R.id.bottom_layout_5, 2);
    sViewsWithIds.put(R.id.top_guide, 3);
    sViewsWithIds.put(R.id.bottom_guide, 4);
    sViewsWithIds.put(R.id.footer_text, 5);
    sViewsWithIds.put(R.id.divider_view, 6);
    sViewsWithIds.put(R.id.title_text, 7);
    sViewsWithIds.put(R.id.logo_image, 8);
    sViewsWithIds.put(R.id.guideline2_button, 9);
  }

  public NestedScrollBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // The count must be at least one more than the highest slot in sViewsWithIds, which is 9,
    // because the constructor reads bindingViews[9].
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private NestedScrollBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindingViews) {
    // Slot 0 is the root ConstraintLayout, passed as topLayout, and its tag is cleared below.
    super(bindingComponent, root, 0
        , (ImageView) bindingViews[8]
        , (ConstraintLayout) bindingViews[0]
        , (ConstraintLayout) bindingViews[2]
        , (NestedScrollView) bindingViews[1]
        , (Guideline) bindingViews[3]
        , (MjpkiTextView) bindingViews[7]
        , (Button) bindingViews[9]
        , (Guideline) bindingViews[4]
        , (View) bindingViews[6]
        , (MjpkiTextView) bindingViews[5]
    );
    this.topLayout.setTag(null);
    setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
