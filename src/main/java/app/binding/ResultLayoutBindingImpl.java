/*
 * Wires a result layout's views into ResultLayoutBinding. mapBindings locates seven views: slot 0
 * is the CoordinatorLayout root, and slots 1 to 6 are looked up through the ids in VIEW_IDS. No
 * variables or fields are observed, so the dirty flag only records that a rebind is pending.
 * executeBindings clears that flag without updating any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class ResultLayoutBindingImpl extends ResultLayoutBinding {
   private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
   /**
    * Slot numbers must match the casts in the constructor. For example, R.id.delete_button maps to
    * slot 5 and becomes primaryImage, and R.id.processing_message maps to slot 4 and becomes
    * subtitleText.
    */
   private static final SparseIntArray VIEW_IDS;

   static {
      SparseIntArray viewIds = new SparseIntArray();
      VIEW_IDS = viewIds;
      viewIds.put(R.id.container, 1);
      VIEW_IDS.put(R.id.security_icon, 2);
      VIEW_IDS.put(R.id.badge_image, 3);
      VIEW_IDS.put(R.id.processing_message, 4);
      VIEW_IDS.put(R.id.delete_button, 5);
      VIEW_IDS.put(R.id.title_text_13, 6);
   }

   private final CoordinatorLayout rootLayout;
   private long dirtyFlags;

   public ResultLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS));
   }

   private ResultLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // A field count of 0 means no observable fields, so onFieldChange has nothing to route.
      super(bindingComponent, root, 0, (ImageView)bindings[5], (TextView)bindings[6], (TextView)bindings[4], (ImageView)bindings[2], (ConstraintLayout)bindings[1], (ImageView)bindings[3]);
      this.dirtyFlags = -1L;
      this.rootLayout = (CoordinatorLayout)bindings[0];
      // Clearing the root's tag removes the binding marker that mapBindings used to find it.
      this.rootLayout.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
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
