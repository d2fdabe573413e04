/*
 * Declares the abstract binding that exposes one MeasuredListView as a public final field. The
 * subclass constructor sets it once, after passing the binding component, root and local field
 * count to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding holding a single measured list view.
 */
public abstract class JpkiFragmentMySignatureCertDetailInfoBinding extends ViewDataBinding {
    public final jp.go.fentaro.jpki.ui.component.MeasuredListView listView;

    protected JpkiFragmentMySignatureCertDetailInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , jp.go.fentaro.jpki.ui.component.MeasuredListView listView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
    }
}
