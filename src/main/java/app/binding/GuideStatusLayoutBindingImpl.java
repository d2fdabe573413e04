/*
 * Creates the status layout binding. Seven view ids map to slots 1 to 7, mapBindings fills an
 * 8-slot array from the inflated root, and each slot is cast into the parent's fields. The root in
 * slot 0 is a ScrollView, which is kept privately because the parent has no field for it. Nothing
 * is bound or observed, so executeBindings only clears the flag that invalidateAll set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.mpa.R;

public class GuideStatusLayoutBindingImpl extends GuideStatusLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ScrollView scrollLayout;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_guide, 1);
        sViewsWithIds.put(R.id.bottom_guide, 2);
        // footer_text (slot 3) becomes messageText, divider_view (slot 4) becomes footerView,
        // guideline2_icon (slot 6) becomes the ImageView iconImage, and submit_button (slot 7)
        // becomes actionButton. These slot numbers must stay in step with the constructor's casts.
        sViewsWithIds.put(R.id.footer_text, 3);
        sViewsWithIds.put(R.id.divider_view, 4);
        sViewsWithIds.put(R.id.title_text, 5);
        sViewsWithIds.put(R.id.guideline2_icon, 6);
        sViewsWithIds.put(R.id.submit_button, 7);
    }

    public GuideStatusLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private GuideStatusLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[6]
                , (Guideline) bindings[1]
                , (MjpkiTextView) bindings[5]
                , (Button) bindings[7]
                , (Guideline) bindings[2]
                , (View) bindings[4]
                , (MjpkiTextView) bindings[3]
        );
        this.scrollLayout = (ScrollView) bindings[0];
        // Clearing the root's tag and calling setRootTag attaches this binding to the root.
        // invalidateAll then marks the binding pending with flag 1 and requests a rebind.
        this.scrollLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
