/*
 * Holds the views of a layout with text views, an image and three buttons, and binds no variables
 * or observable data. invalidateAll sets the single dirty bit and requests a rebind.
 * executeBindings only clears that bit, and hasPendingBindings reports whether it is still set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.mpa.R;

public class NoticeFragmentBindingImpl
    extends JpkiFragmentProcessCompleteM0101Fa13Binding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Starts at -1, so hasPendingBindings is true until the first pass; invalidateAll narrows it to
   * 1.
   */
  private long mDirtyFlags = -1L;

  // View ids mapped to their binding indexes.
  static {
    sViewsWithIds.put(R.id.scroll_view, 1);
    sViewsWithIds.put(R.id.bottom_layout, 2);
    sViewsWithIds.put(R.id.top_guide, 3);
    sViewsWithIds.put(R.id.bottom_guide, 4);
    sViewsWithIds.put(R.id.footer_text, 5);
    sViewsWithIds.put(R.id.divider_view, 6);
    sViewsWithIds.put(R.id.title_text, 7);
    sViewsWithIds.put(R.id.logo_image, 8);
    sViewsWithIds.put(R.id.first_button, 9);
    sViewsWithIds.put(R.id.first_button_4, 10);
    sViewsWithIds.put(R.id.second_button_3, 11);
  }

  public NoticeFragmentBindingImpl(
      DataBindingComponent bindingComponent, View root
  ) {
    // mapBindings fills 12 slots. Only slot 0, the root ConstraintLayout, is absent from
    // sViewsWithIds.
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private NoticeFragmentBindingImpl(
      DataBindingComponent bindingComponent, View root, Object[] bindings
  ) {
    // The 0 means no local observable fields, so onFieldChange never receives a change and always
    // returns false.
    super(bindingComponent, root, 0,
        (ImageView) bindings[8],
        (Button) bindings[9],
        (ConstraintLayout) bindings[0],
        (ConstraintLayout) bindings[2],
        (NestedScrollView) bindings[1],
        (Guideline) bindings[3],
        (MjpkiTextView) bindings[7],
        (Guideline) bindings[4],
        (Button) bindings[10],
        (Button) bindings[11],
        (View) bindings[6],
        (MjpkiTextView) bindings[5]);

    topLayout.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // With nothing to copy into views, a pass only clears the flag, leaving hasPendingBindings
    // false until the next invalidateAll.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // There are no variables, so every id is rejected.
    return false;
  }
}
