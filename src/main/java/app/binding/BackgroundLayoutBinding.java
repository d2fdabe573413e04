/*
 * Binds a fixed view hierarchy that has no variables and no observed data. The static table maps
 * each view id to a slot in the array that mapBindings fills from the root, and the private
 * constructor passes those slots to the superclass as typed views. After construction the only
 * state is one dirty bit: invalidateAll sets it and executeBindings clears it. So
 * hasPendingBindings is true only between a rebind request and the next execution.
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

public class BackgroundLayoutBinding extends ScrollLayoutBinding {
   /**
    * There are no included layouts, so mapBindings receives null for them.
    */
   private static final IncludedLayouts includes = null;
   /**
    * Slot 0 has no id entry and is filled from the root itself, so the array is sized 10 to hold
    * slots 0 to 9.
    */
   private static final SparseIntArray viewsWithIds;
   private long dirtyFlags;

   static {
      SparseIntArray ids = new SparseIntArray();
      viewsWithIds = ids;
      ids.put(R.id.scroll_view, 1);
      viewsWithIds.put(R.id.bottom_layout, 2);
      viewsWithIds.put(R.id.top_guide, 3);
      viewsWithIds.put(R.id.bottom_guide, 4);
      viewsWithIds.put(R.id.footer_text, 5);
      viewsWithIds.put(R.id.divider_view, 6);
      viewsWithIds.put(R.id.title_text, 7);
      viewsWithIds.put(R.id.logo_image, 8);
      viewsWithIds.put(R.id.submit_button, 9);
   }

   public BackgroundLayoutBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
   }

   private BackgroundLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (ImageView)bindings[8], (ConstraintLayout)bindings[0], (ConstraintLayout)bindings[2], (NestedScrollView)bindings[1], (Guideline)bindings[3], (MjpkiTextView)bindings[7], (Button)bindings[9], (Guideline)bindings[4], (View)bindings[6], (MjpkiTextView)bindings[5]);
      // Every bit is set so the object counts as dirty until invalidateAll narrows the flags to
      // the single full-rebind bit.
      this.dirtyFlags = -1L;
      this.primaryLayout.setTag((Object)null);
      this.setRootTag(root);
      // Queues the first pass, which only clears the bit, because there is nothing to bind.
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   /**
    * The constructor passes localFieldCount 0, so nothing is ever registered and no change is
    * accepted.
    */
   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         this.dirtyFlags = 0L;
         return;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

  /**
   * The layout declares no variables, so every id is rejected with false.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }
}
