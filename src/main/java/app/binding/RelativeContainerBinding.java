/*
 * Base for a binding whose only exposed view is a RelativeLayout container, stored once by the
 * subclass constructor.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeContainerBinding extends ViewDataBinding {
   public final RelativeLayout container;

   protected RelativeContainerBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout container) {
      super(bindingComponent, root, localFieldCount);
      this.container = container;
   }
}
