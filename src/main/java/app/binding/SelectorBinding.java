/*
 * Holds a divider view and one nested PinPadLayoutBinding that is published under seven field
 * names. It also keeps a protected selected-view id for subclasses to manage.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SelectorBinding extends ViewDataBinding {
  public final View divider;

  public final PinPadLayoutBinding pinPad;

  /** The same included header, under the names the photo screens read it by. */
  public final PinPadLayoutBinding toolbar;

  public final PinPadLayoutBinding headerLayout;

  public final PinPadLayoutBinding closeButton;

  public final PinPadLayoutBinding previewContainer;

  public final PinPadLayoutBinding closeLayout;

  public final PinPadLayoutBinding titleText;

  /**
   * Subclasses manage it through setSelectedViewId, and Java starts it at 0.
   */
  protected int mSelectedViewId;

  protected SelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PinPadLayoutBinding pinPad, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.pinPad = pinPad;
    this.toolbar = pinPad;
    // Every alias copies the pinPad parameter, so any change made through one of these seven names
    // affects the same binding.
    this.headerLayout = pinPad;
    this.closeButton = pinPad;
    this.previewContainer = pinPad;
    this.closeLayout = pinPad;
    this.titleText = pinPad;
  }

  public abstract void setSelectedViewId(int selectedViewId);
}
