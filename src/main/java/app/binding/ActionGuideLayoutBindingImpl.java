/*
 * Builds the concrete binding for the guide layout. A static table maps ten view ids to slots 1 to
 * 10, and mapBindings walks the inflated root to fill an 11-slot array, with the root in slot 0.
 * The private constructor then casts each slot into the parent's fields. There are no variables or
 * observed fields, so a rebind only clears the dirty flag.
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

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.mpa.R;

public class ActionGuideLayoutBindingImpl extends ActionGuideLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; the constructor's invalidateAll call then replaces it with 1, so
     * the binding stays pending until executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slot numbers must match the casts in the private constructor. Some ids fill fields with
        // other names: bottom_layout in slot 2 becomes bodyLayout, footer_text in slot 5 becomes
        // messageText and first_button_4 in slot 10 becomes secondButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.bottom_layout, 2);
        sViewsWithIds.put(R.id.top_guide, 3);
        sViewsWithIds.put(R.id.bottom_guide, 4);
        sViewsWithIds.put(R.id.footer_text, 5);
        sViewsWithIds.put(R.id.divider_view, 6);
        sViewsWithIds.put(R.id.title_text, 7);
        sViewsWithIds.put(R.id.logo_image, 8);
        sViewsWithIds.put(R.id.first_button, 9);
        sViewsWithIds.put(R.id.first_button_4, 10);
    }

    public ActionGuideLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size: the root in slot 0 plus the ten ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActionGuideLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[8]
                , (Button) bindings[9]
                , (ConstraintLayout) bindings[0]
                , (ConstraintLayout) bindings[2]
                , (NestedScrollView) bindings[1]
                , (Guideline) bindings[3]
                , (MjpkiTextView) bindings[7]
                , (Guideline) bindings[4]
                , (Button) bindings[10]
                , (View) bindings[6]
                , (MjpkiTextView) bindings[5]
        );
        // Slot 0 is the root itself, stored as headerLayout. Its binding tag is cleared, and
        // setRootTag records this binding on the root so it can be found from the view later.
        this.headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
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
