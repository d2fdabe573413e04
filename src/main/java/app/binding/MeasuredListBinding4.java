package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.component.MeasuredListView;

public class MeasuredListBinding4 extends MeasuredListBinding3 {

    private static final ViewDataBinding.i_2 sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout rootLayout;
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296732, 1);
    }

    public MeasuredListBinding4(androidx.databinding.f_2 bindingComponent, View root) {
        this(bindingComponent, root, D(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private MeasuredListBinding4(androidx.databinding.f_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (MeasuredListView) bindings[1]);
        this.dirtyFlags = -1L;
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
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
