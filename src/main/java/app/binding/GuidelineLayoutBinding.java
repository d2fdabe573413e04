/*
 * Binds a static guide layout with no variables and no observed values, only mapping its views
 * into typed superclass fields. mapBindings fills eleven slots: 1 to 10 from sViewsWithIds and 0
 * from its binding tag, and the private constructor casts each to its type. The only flag is the
 * full-refresh bit, so executeBindings just clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class GuidelineLayoutBinding extends SecondaryGuideFragmentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scrollv, 1);
    sViewsWithIds.put(R.id.content_cl, 2);
    sViewsWithIds.put(R.id.top_guide, 3);
    sViewsWithIds.put(R.id.bottom_guide, 4);
    sViewsWithIds.put(R.id.footer_text, 5);
    sViewsWithIds.put(R.id.divider_view, 6);
    sViewsWithIds.put(R.id.caption_text, 7);
    sViewsWithIds.put(R.id.icon_iv, 8);
    sViewsWithIds.put(R.id.label2_text, 9);
    sViewsWithIds.put(R.id.submit_button, 10);
  }

  public GuidelineLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private GuidelineLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observed slots, so onFieldChange has nothing to dispatch and always returns false.
    super(bindingComponent, root, 0
        , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[9]
        , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (androidx.core.widget.NestedScrollView) bindings[1]
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (android.widget.Button) bindings[10]
        , (android.widget.ImageView) bindings[8]
        , (androidx.constraintlayout.widget.Guideline) bindings[4]
        , (android.view.View) bindings[6]
        , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[5]
        );
    // Clears the binding tag left on headerCl, then tags root so the binding can be found from it;
    // invalidateAll schedules the one pass.
    this.headerCl.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 keeps hasPendingBindings true until the scheduled pass runs.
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
    synchronized(this) {
        // Nothing is written to the views; clearing the flags is the whole pass.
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
    // No variables are declared, so every id is refused with false.
    return false;
  }
}
