/*
 * Exposes a single MeasuredListView from a data-bound layout, set once in the protected
 * constructor.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.component.MeasuredListView;

public abstract class MeasuredListBinding extends ViewDataBinding {
  /**
   * CertListFragment returns this view from getListView, and the base fragment then sets its
   * divider and adapter.
   */
  public final MeasuredListView listView;

  protected MeasuredListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MeasuredListView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
  }
}
