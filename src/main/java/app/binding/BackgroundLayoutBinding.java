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

/**
 * A static layout with no variables or observed fields. It exists only so that views can be looked
 * up through the bindings array.
 */
public class BackgroundLayoutBinding extends ScrollLayoutBinding {
   private static final IncludedLayouts includes = null;
   private static final SparseIntArray viewsWithIds;
   private long dirtyFlags;

   static {
      SparseIntArray ids = new SparseIntArray();
      viewsWithIds = ids;
      ids.put(2131296875, 1);
      viewsWithIds.put(2131296874, 2);
      viewsWithIds.put(2131296989, 3);
      viewsWithIds.put(2131297302, 4);
      viewsWithIds.put(2131297562, 5);
      viewsWithIds.put(2131297559, 6);
      viewsWithIds.put(2131297018, 7);
      viewsWithIds.put(2131296672, 8);
      viewsWithIds.put(2131297085, 9);
   }

   public BackgroundLayoutBinding(DataBindingComponent bindingComponent, View root) {
      // The count of 10 covers indexes 0 to 9.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
   }

   private BackgroundLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (ImageView)bindings[8], (ConstraintLayout)bindings[0], (ConstraintLayout)bindings[2], (NestedScrollView)bindings[1], (Guideline)bindings[3], (MjpkiTextView)bindings[7], (Button)bindings[9], (Guideline)bindings[4], (View)bindings[6], (MjpkiTextView)bindings[5]);
      this.dirtyFlags = -1L;
      this.primaryLayout.setTag((Object)null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Bit 1 only tracks whether a pass is pending, so hasPendingBindings turns false after
         // the first execute.
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // There are no observed fields, so no change can dirty this binding.
      return false;
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         // Nothing is bound, so executing only clears the pending flag.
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

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }
}
