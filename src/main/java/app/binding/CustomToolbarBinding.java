package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.mpa.presentation.view.custom.CustomToolbar;

public class CustomToolbarBinding extends ToolbarBinding {

    private static final ViewDataBinding.i_2 sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297566, 1);
        sViewsWithIds.put(2131297294, 2);
    }

    public CustomToolbarBinding(androidx.databinding.f_2 bindingComponent, View root) {
        this(bindingComponent, root, D(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CustomToolbarBinding(androidx.databinding.f_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageButton) bindings[2], (CustomToolbar) bindings[0], (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        this.toolbar.setTag(null);
        this.M(root);
        this.A();
    }

    @Override
    public void A() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        this.I();
    }

    @Override
    public boolean z() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected void q() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean E(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
