/*
 * Creates the page binding. Nine view ids map to slots 1 to 9, mapBindings fills a 10-slot array,
 * and the constructor casts the slots into the parent's fields, with the root in slot 0 as
 * footerLayout. setViewModel and setVariable store the view model where getViewModel can read it.
 * No view reads from the model, so executeBindings only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.SignatureGrantPageViewModel;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.mpa.R;

public class SignatureGrantPageLayoutBindingImpl extends SignatureGrantPageLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // scrollv (1) becomes scrollView, content_cl (2) bodyLayout, top_guide and bottom_guide
        // (3, 4) startGuide and endGuide, footer_text (5) noteText and caption_text (7) titleText.
        // Keep the slot numbers in step with the casts below.
        sViewsWithIds.put(R.id.scrollv, 1);
        sViewsWithIds.put(R.id.content_cl, 2);
        sViewsWithIds.put(R.id.top_guide, 3);
        sViewsWithIds.put(R.id.bottom_guide, 4);
        sViewsWithIds.put(R.id.footer_text, 5);
        sViewsWithIds.put(R.id.divider_view, 6);
        sViewsWithIds.put(R.id.caption_text, 7);
        sViewsWithIds.put(R.id.icon_image_6, 8);
        sViewsWithIds.put(R.id.submit_button, 9);
    }

    public SignatureGrantPageLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private SignatureGrantPageLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (MjpkiTextView) bindings[7]
                , (ImageView) bindings[8]
                , (ConstraintLayout) bindings[2]
                , (NestedScrollView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (Guideline) bindings[3]
                , (Button) bindings[9]
                , (Guideline) bindings[4]
                , (View) bindings[6]
                , (MjpkiTextView) bindings[5]
        );
        this.footerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This uses bit 2 rather than 1; any nonzero value keeps hasPendingBindings true until
            // executeBindings resets it.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable SignatureGrantPageViewModel viewModel) {
        // Only assigns the field: no dirty bit is set and no rebind is requested, because nothing
        // in executeBindings depends on the model.
        this.viewModel = viewModel;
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
        boolean variableSet = true;
        switch(variableId) {
            // 11 is the id of the view model variable. A value of another type fails the cast, and
            // any other id returns false.
            case 11 :
                setViewModel((SignatureGrantPageViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
