/*
 * Wraps a result layout that has no binding variables and hands six views to
 * SignPhotoGuideBinding: the root LinearLayout, a bottom LinearLayout, two texts, an image and a
 * button. mapBindings fills a six-slot array from the root and five mapped ids. The only state is
 * a dirty flag, which invalidateAll sets and executeBindings clears, and no view is ever written.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class ResultLinearBinding extends SignPhotoGuideBinding {
    private static final ViewDataBinding.IncludedLayouts resultIncludes = null;
    private static final SparseIntArray resultViewIds;

    static {
        // The ids take slots 1 to 5, with slot 0 being the root.
        resultViewIds = new SparseIntArray();
        resultViewIds.put(R.id.guide_image, 1);
        resultViewIds.put(R.id.second_text, 2);
        resultViewIds.put(R.id.bottom_layout_2, 3);
        resultViewIds.put(R.id.first_text, 4);
        resultViewIds.put(R.id.action_button_3, 5);
    }

    private long resultDirtyFlags = -1L;

    public ResultLinearBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, resultIncludes,
                resultViewIds));
    }

    private ResultLinearBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // Arguments follow the parent's order, not slot order: bottom_layout_2 is slot 3 and goes
        // second, while guide_image is slot 1 and goes fifth.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[0],
                (LinearLayout) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[2],
                (ImageView) bindings[1],
                (Button) bindings[5]);
        // Removes the root's binding tag after its view is captured.
        this.topLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            resultDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings, because the
            // constructor's invalidateAll sets the flag to 1.
            if (resultDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound; only the pending state is cleared
        synchronized (this) {
            resultDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
