/*
 * Binds a fixed layout that has no variables. It maps eleven views into an array by id, hands them
 * to the parent binding's constructor, and then keeps only a dirty flag. Construction marks the
 * binding dirty and requests a rebind, and executeBindings just clears the flag, so
 * hasPendingBindings reports true only between an invalidation and the next execution.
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

public class ConfirmationLayoutBinding extends GuideFragmentBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   private static final SparseIntArray sViewsWithIds;
   private long mDirtyFlags;

   static {
      sIncludes = null;
      // Each entry maps a view id to its slot in the bindings array, filling slots 1 to 10; slot 0
      // has no entry here and is cast below to ConstraintLayout as the layout root.
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(R.id.scrollv_2, 1);
      sViewsWithIds.put(R.id.content_cl_2, 2);
      sViewsWithIds.put(R.id.top_guide, 3);
      sViewsWithIds.put(R.id.bottom_guide, 4);
      sViewsWithIds.put(R.id.footer_text, 5);
      sViewsWithIds.put(R.id.divider_view, 6);
      sViewsWithIds.put(R.id.title_text, 7);
      sViewsWithIds.put(R.id.logo_image, 8);
      sViewsWithIds.put(R.id.title_text_17, 9);
      sViewsWithIds.put(R.id.guideline2_button, 10);
   }

   public ConfirmationLayoutBinding(DataBindingComponent bindingComponent, View root) {
      // The count 11 must cover slot 0 plus the highest slot, 10; a smaller count would make
      // bindings[10] fall outside the array.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
   }

   private ConfirmationLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The slot-to-argument order must match the parent constructor's parameters; for example,
      // slot 8 (logo_image) goes first as the ImageView.
      super(bindingComponent, root, 0, (ImageView)bindings[8], (MjpkiTextView)bindings[9], (ConstraintLayout)bindings[0], (ConstraintLayout)bindings[2], (NestedScrollView)bindings[1], (Guideline)bindings[3], (MjpkiTextView)bindings[7], (Button)bindings[10], (Guideline)bindings[4], (View)bindings[6], (MjpkiTextView)bindings[5]);
      this.mDirtyFlags = -1L;
      this.rootCl.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      // The flag is read and written only inside blocks synchronized on this, so invalidateAll,
      // executeBindings and hasPendingBindings never interleave on it.
      synchronized (this) {
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   protected void executeBindings() {
      synchronized (this) {
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist, so any id is rejected with false.
    return false;
  }
}
