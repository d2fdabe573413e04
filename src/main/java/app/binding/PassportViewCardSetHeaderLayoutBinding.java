/*
 * Holds one included header binding and exposes it under four field names: toolbar, closeBar,
 * headerBar and headerLayout. The constructor sets all four to the same object, so a change made
 * through one name is seen through the others.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding whose layout only wraps an included PinPadLayoutBinding.
 */
public abstract class PassportViewCardSetHeaderLayoutBinding extends ViewDataBinding {
  @NonNull
  public final PinPadLayoutBinding toolbar;

  /** The same included header, under the names the card-set screens read it by. */
  @NonNull
  public final PinPadLayoutBinding closeBar;

  @NonNull
  public final PinPadLayoutBinding headerBar;

  @NonNull
  public final PinPadLayoutBinding headerLayout;

  /**
   * The included binding is passed already built.
   */
  protected PassportViewCardSetHeaderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PinPadLayoutBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.closeBar = toolbar;
    this.headerBar = toolbar;
    this.headerLayout = toolbar;
  }
}
