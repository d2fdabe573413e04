package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SelectorBinding extends ViewDataBinding {
  public final View divider;

  public final PinPadLayoutBinding pinPad;

  /**
   * Holds the last value passed to setSelectedViewId.
   */
  protected int mSelectedViewId;

  protected SelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PinPadLayoutBinding pinPad, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.pinPad = pinPad;
  }

  public abstract void setSelectedViewId(int selectedViewId);
}
