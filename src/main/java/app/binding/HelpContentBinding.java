/*
 * Binds a layout of a scroll view, guidelines, two buttons and help and link labels, none of which
 * carry data expressions. mapBindings fills 13 slots from the id table, and the constructor passes
 * them to the superclass as typed views. The only state is one dirty bit: invalidateAll sets it
 * and executeBindings clears it. So hasPendingBindings is true only between an invalidation and
 * the next execution.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.mpa.R;

public class HelpContentBinding extends ButtonLayoutBinding {
   /**
    * There are no included layouts, so null is passed to mapBindings.
    */
   private static final IncludedLayouts includes = null;
   private static final SparseIntArray viewsWithIds;
   private long dirtyFlags;

   static {
      SparseIntArray ids = new SparseIntArray();
      viewsWithIds = ids;
      // The table starts at slot 1. Slot 0 is the ScrollView root, which has no id entry and is
      // taken from the root view.
      ids.put(R.id.root_rl, 1);
      viewsWithIds.put(R.id.top_guide, 2);
      viewsWithIds.put(R.id.bottom_guide, 3);
      viewsWithIds.put(R.id.footer_text, 4);
      viewsWithIds.put(R.id.divider_view, 5);
      viewsWithIds.put(R.id.caption_text, 6);
      viewsWithIds.put(R.id.first_button_5, 7);
      viewsWithIds.put(R.id.second_button_4, 8);
      viewsWithIds.put(R.id.secondary_help_label, 9);
      viewsWithIds.put(R.id.secondary_link_label, 10);
      viewsWithIds.put(R.id.help_label_2, 11);
      viewsWithIds.put(R.id.link_label_2, 12);
   }

   public HelpContentBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
   }

   private HelpContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // localFieldCount 0 means nothing is observed, which is why onFieldChange always returns
      // false.
      super(bindingComponent, root, 0, (MjpkiTextView)bindings[6], (Guideline)bindings[2], (ConstraintLayout)bindings[1], (Button)bindings[7], (MjpkiTextViewWithHelpIcon)bindings[11], (MjpkiTextViewAfterHelpIconWithLinkIcon)bindings[12], (Button)bindings[8], (Guideline)bindings[3], (ScrollView)bindings[0], (View)bindings[5], (MjpkiTextView)bindings[4], (MjpkiTextViewWithHelpIcon)bindings[9], (MjpkiTextViewAfterHelpIconWithLinkIcon)bindings[10]);
      // All bits are set until invalidateAll below narrows them to bit 1.
      this.dirtyFlags = -1L;
      this.scrollView.setTag((Object)null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Bit 1 is the only flag this binding uses.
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
      // There are no expressions to apply, so clearing the bit is all a rebind does.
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

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so any id returns false and is ignored.
    return false;
  }
}
