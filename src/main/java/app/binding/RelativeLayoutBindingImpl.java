/*
 * Binds a layout whose single mapped view is a RelativeLayout root. It declares no variables and
 * observes no fields, so a rebind just clears its pending flag without touching the view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RelativeLayoutBindingImpl extends ContentLayoutBinding {
   private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
   private static final SparseIntArray VIEW_IDS = null;
   private long dirtyFlags;

   public RelativeLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
      // One slot with no includes and no id map: slot 0 is the root, found through its binding
      // tag.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, VIEW_IDS));
   }

   private RelativeLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // A field count of 0 registers no observable fields, which is why onFieldChange returns
      // false.
      super(bindingComponent, root, 0, (RelativeLayout)bindings[0]);
      this.dirtyFlags = -1L;
      this.contentLayout.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Bit 1 only marks a pass as pending; executeBindings clears it and does no view work.
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.dirtyFlags != 0L) {
            return true;
         }
      }

      return false;
   }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }
}
