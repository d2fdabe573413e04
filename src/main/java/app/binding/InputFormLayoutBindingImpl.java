/*
 * Creates the form binding. A table maps sixteen view ids to slots 1 to 16, mapBindings fills a
 * 17-slot array from the inflated root, and the private constructor casts the slots into the
 * parent's fields. The root in slot 0 is a CoordinatorLayout kept in a private field. There are no
 * variables or observed fields, so the binding cycle only sets and clears one dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.mpa.presentation.view.custom.ExtendTextView;

public class InputFormLayoutBindingImpl extends InputFormLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final CoordinatorLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Several ids fill fields with other names: separator_line (1) is dividerView,
        // delete_button (8) is the ImageView logoImage, error_text_2 (9) is errorText and
        // back_button_4 (16) is submitButton. Adding an id means raising the count passed to
        // mapBindings and adding a matching cast.
        sViewsWithIds.put(R.id.separator_line, 1);
        sViewsWithIds.put(R.id.scroll_view_2, 2);
        sViewsWithIds.put(R.id.form_container, 3);
        sViewsWithIds.put(R.id.notice_text, 4);
        sViewsWithIds.put(R.id.description_text_3, 5);
        sViewsWithIds.put(R.id.help_text, 6);
        sViewsWithIds.put(R.id.content_container, 7);
        sViewsWithIds.put(R.id.delete_button, 8);
        sViewsWithIds.put(R.id.error_text_2, 9);
        sViewsWithIds.put(R.id.name_layout, 10);
        sViewsWithIds.put(R.id.code_input, 11);
        sViewsWithIds.put(R.id.number_layout, 12);
        sViewsWithIds.put(R.id.number_input, 13);
        sViewsWithIds.put(R.id.code_layout, 14);
        sViewsWithIds.put(R.id.name_input, 15);
        sViewsWithIds.put(R.id.back_button_4, 16);
    }

    public InputFormLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size: the root in slot 0 plus sixteen ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private InputFormLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order, not slot order; for example, the name,
        // number and code edit texts come from slots 15, 13 and 11. A wrong slot number fails with
        // ClassCastException only when the view types differ.
        super(bindingComponent, root, 0
                , (Button) bindings[16]
                , (ConstraintLayout) bindings[3]
                , (ConstraintLayout) bindings[7]
                , (ImageView) bindings[8]
                , (TextInputEditText) bindings[15]
                , (TextInputEditText) bindings[13]
                , (TextInputEditText) bindings[11]
                , (View) bindings[1]
                , (NestedScrollView) bindings[2]
                , (TextInputLayout) bindings[10]
                , (TextInputLayout) bindings[12]
                , (TextInputLayout) bindings[14]
                , (TextView) bindings[5]
                , (ExtendTextView) bindings[4]
                , (ExtendTextView) bindings[6]
                , (TextView) bindings[9]
        );
        this.rootLayout = (CoordinatorLayout) bindings[0];
        // Removes the root's binding tag, records this binding on the root view, and then marks it
        // pending so that the first rebind runs.
        this.rootLayout.setTag(null);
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
