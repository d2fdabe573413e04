package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding whose layout only wraps an included PinPadLayoutBinding.
 */
public abstract class HeaderIncludeBinding2 extends ViewDataBinding {
  @NonNull
  public final PinPadLayoutBinding headerBinding;

  /**
   * The included binding is passed already built.
   */
  protected HeaderIncludeBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      PinPadLayoutBinding headerBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerBinding = headerBinding;
  }
}
